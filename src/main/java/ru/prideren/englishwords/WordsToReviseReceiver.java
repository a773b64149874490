/*
 * Handles the repeating revise alarm set by EnglishWordsApp and picks at most one notification to
 * show. It returns at once when the app is in the foreground, debug mode is on or notifications
 * are off, and a server discount message takes precedence. Otherwise it keeps the broadcast alive
 * with goAsync and loads statistics off the main thread, within 4.5 seconds. It registers a
 * Releasable so a global Rx error can dispose the work and finish the broadcast. The loaded data
 * decide between daily-goal, review and get-back notifications, gated by quiet hours, a cooldown
 * and a reminder time.
 */
package ru.prideren.englishwords;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Pair;

import ads.AdsPreferences;

import app.resources.AppArrays;
import app.resources.DebugFlags;
import app.resources.StringIds;
import app.resources.StringResources;
import app.scheduler.AppRouter;
import app.scheduler.GoalStats;
import app.ui.CrashReporter;
import app.ui.WordTextUtils;

import config.AppConfig;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import hirondelle.date4j.DateTime;

import language.LanguageRules;

import ru.prideren.data.preferences.AppPreferences;
import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.data.preferences.NotificationPreferences;
import ru.prideren.data.preferences.RunningPreferences;
import ru.prideren.data.repository.CategoriesRepository;
import ru.prideren.englishwords.main.MainActivity;
import ru.prideren.englishwords.main.MainActivityBase;

import app.notifications.SleepModeSettings;

import stats.StatsSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class WordsToReviseReceiver extends BroadcastReceiver {

    /**
     * count and words come from the words-to-revise query; buildMessages uses only the first two
     * words.
     */
    public static class ReviseData {

        final int count;
        final List<String> words;
        final GoalStats goalStats;
        final CategoriesRepository.StreakStats streakStats;

        public ReviseData(int count, List<String> words, GoalStats goalStats, CategoriesRepository.StreakStats streakStats) {
            this.count = count;
            this.words = words;
            this.goalStats = goalStats;
            this.streakStats = streakStats;
        }
    }

    AppRouter router;

    StatsSource statsSource;

    CategoriesRepository statisticsRepository;

    NotificationPreferences notificationTimes;

    AppPreferences preferences;

    AdsPreferences analytics;

    Notifier notifier;

    AppSettingsPreferences settings;

    RunningPreferences appState;

    AppConfig appConfig;

    CrashReporter errorReporter;

    /**
     * Compares the cooldown in minutes with the last review notification time, which onDataLoaded
     * stores in seconds. A null cooldown, or a zero timestamp because none has been sent yet, lets
     * it through. For example, with 30 minutes and a notification 1500 s ago, 1500 < 1800, so the
     * cooldown has not elapsed.
     */
    private boolean isCooldownElapsed() {
        Integer cooldownMinutes = settings.getCooldownSettings().getMinutes();
        if (cooldownMinutes == null) return true;

        long lastNotificationTime = notificationTimes.getLastWordsReviewNotification();
        if (lastNotificationTime == 0) return true;

        long timeElapsed = (System.currentTimeMillis() / 1000) - lastNotificationTime;

        return timeElapsed >= cooldownMinutes * 60;
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every notification here
     * and updates its extras to the latest mode.
     */
    private void showNotification(Context c, String content, String notificationKey, MainActivityBase.NotificationMode mode) {
        Intent notificationIntent = MainActivity.notificationIntent(c, mode);
        int pendingIntentFlags;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        } else {
            pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT;
        }

        PendingIntent pi = PendingIntent.getActivity(c, 0, notificationIntent, pendingIntentFlags);

        notifier.send(pi, null, content, true);
        analytics.markNotificationSent(notificationKey);
    }

    /**
     * Loads a string array of templates and fills the %%...%% placeholders. For example, words
     * ["cat", "dog"] give "cat, dog", and "Cat, dog" for the _ucf form.
     */
    public static List<String> buildMessages(Context context, ReviseData data, int arrayId) {
        Locale locale = LanguageRules.forLanguage(WordTextUtils.getEmptyText()).getLocale();
        String[] messages = context.getResources().getStringArray(arrayId);

        String wordsToReview = "";

        // With fewer than two words the text stays empty, and every template that uses a word
        // placeholder is skipped below.
        if (data.words.size() > 1) {
            wordsToReview = data.words.get(0) + ", " + data.words.get(1);
        }

        String wordsToReviewUcf = "";
        if (!TextUtils.isEmpty(wordsToReview)) {
            wordsToReviewUcf = wordsToReview.substring(0, 1).toUpperCase(locale) + wordsToReview.substring(1);
        }

        String streakText;
        {
            int days = data.streakStats.getDays();
            // Streaks of 0 or 1 day use one plural resource and longer ones use the "in a row"
            // variant. getQuantityString picks the plural form from days and also formats days
            // into the text.
            int resId = (days <= 1) ? StringIds.notifications_streak_days :
                    StringIds.notifications_streak_days_in_row;
            streakText = context.getResources().getQuantityString(resId, days, days);
        }

        String wordsMoreText;
        {
            int plural = data.goalStats.getWordsLeft();
            wordsMoreText = context.getResources().getQuantityString(StringIds.achieved_goal_new_words,
                    plural, plural);
        }

        List<String> msgs = new ArrayList<>();

        for (String msg : messages) {
            if (TextUtils.isEmpty(msg)
                    || (TextUtils.isEmpty(wordsToReview) &&
                    (msg.contains("%%words_to_review%%") || msg.contains("%%words_to_review_ucf%%")))) {
                continue;
            }

            msg = msg.replace("%%words_to_review%%", wordsToReview);
            msg = msg.replace("%%words_to_review_ucf%%", wordsToReviewUcf);
            msg = msg.replace("%%streak_days%%", streakText);
            msg = msg.replace("%%words_more%%", wordsMoreText);

            msgs.add(msg);
        }

        return msgs;
    }

    /**
     * Returns an empty source when reminders are off, the time is in quiet hours, the
     * cooldown has not elapsed, or the daily goal is disabled.
     */
    private Maybe<ReviseData> buildReminderSource(Context c) {
        if (!settings.isRemindersEnabled()) {
            return Maybe.empty();
        }

        DateTime curTime = DateTime.now(TimeZone.getDefault());
        // Checked against the current time; sendDailyGoalNotification later applies its own 20:00
        // target.
        if (isInQuietHours(curTime) || !isCooldownElapsed()) {
            return Maybe.empty();
        }

        if (!settings.isDailyGoalEnabled()) {
            return Maybe.empty();
        }

        // Zip waits for all three queries, and their order matches createReminderData's
        // parameters: words to revise, streak stats, goal stats.
        return Single.zip(
                statisticsRepository.observeWordsToRevise(),
                statisticsRepository.observeStatistics(),
                statsSource.observeGoalStats(),
                WordsToReviseReceiver::createReminderData)
                .toMaybe()
                .subscribeOn(Schedulers.io());
    }

    private static ReviseData createReminderData(Pair<Long, List<String>> wordsToRevise,
                                                 CategoriesRepository.StreakStats streakStats, GoalStats goalStats) throws Exception {
        return new ReviseData(wordsToRevise.first.intValue(), wordsToRevise.second, goalStats, streakStats);
    }

    private void finishPendingResult(BroadcastReceiver.PendingResult pendingResult, EnglishWordsApp app) {
        new PendingResultFinisher(pendingResult, app);
    }

    /**
     * An encrypted database ends the chain with an error, so onDataError reports it and no
     * notification is shown.
     */
    private CompletableSource loadStatsIfUnencrypted(Boolean encrypted) throws Exception {
        if (encrypted) {
            return Completable.error(new Exception("Db is encrypted"));
        } else {
            return Completable.fromAction(router::loadStats);
        }
    }

    /**
     * Reached through Maybe.defer, so the gates in buildReminderSource are evaluated only after
     * the stats have loaded.
     */
    private MaybeSource<ReviseData> loadReminderSource(Context c) throws Exception {
        return buildReminderSource(c);
    }

    private void onDataLoaded(EnglishWordsApp app, EnglishWordsApp.Releasable task,
                              BroadcastReceiver.PendingResult pendingResult, Context c,
                              ReviseData reviseData) throws Exception {
        if (reviseData.words == null) {
            app.removePendingTask(task);
            pendingResult.finish();
            return;
        }

        try {
            // The daily goal comes first, then review if count is positive, then get-back only
            // when count is 0 and nothing was learned today. With count 0 and words learned today,
            // nothing is shown.
            boolean shown = sendDailyGoalNotification(c, reviseData);

            if (!shown) {
                if (reviseData.count > 0) {
                    shown = sendReviewNotification(c, reviseData);
                } else if (reviseData.goalStats.getWordsLearnedToday() == 0) {
                    shown = sendGetBackNotification(c);
                }
            }

            if (shown) {
                // Stored in seconds, the unit isCooldownElapsed compares against.
                notificationTimes.setLastWordsReviewNotification(System.currentTimeMillis() / 1000);
            }
        } catch (Exception e) {
            // A failure while building or showing a notification is only reported; finally still
            // removes the task and finishes the broadcast.
            errorReporter.recordException(e);
        } finally {
            app.removePendingTask(task);
            pendingResult.finish();
        }
    }

    private void onDataError(EnglishWordsApp app, EnglishWordsApp.Releasable task, BroadcastReceiver.PendingResult pendingResult, Throwable e) throws Exception {
        app.removePendingTask(task);
        pendingResult.finish();
        errorReporter.recordException(e);
    }

    /**
     * Reached when buildReminderSource returns an empty Maybe because one of its gates blocked.
     */
    private static void onDataComplete(EnglishWordsApp app, EnglishWordsApp.Releasable task, BroadcastReceiver.PendingResult pendingResult) throws Exception {
        app.removePendingTask(task);
        pendingResult.finish();
    }

    private boolean sendDailyGoalNotification(Context c, ReviseData reviseData) {
        if (reviseData.goalStats.getWordsLeft() == 0
                || reviseData.goalStats.isGoalReached()
                || reviseData.goalStats.isGoalPaused()) {
            return false;
        }

        TimeZone tz = TimeZone.getDefault();
        DateTime curTime = DateTime.now(tz);
        // The target is 20:00 today. When 20:00 is outside quiet hours, at 19:52 the gap is 480 s,
        // within 600, so it sends; at 20:11 the gap is 660 s, so it does not.
        DateTime notificationTime = new DateTime(curTime.getYear(), curTime.getMonth(), curTime.getDay(),
                20, 0, 0, 0);

        SleepModeSettings window = settings.getReminderWindow();
        // if 20:00 falls into the window, any hour from 18 to 23 will do; otherwise send within 10 minutes of 20:00
        boolean shouldSend = isInQuietHours(notificationTime)
                ? (curTime.getHour() >= 18 && curTime.getHour() <= 23)
                : (Math.abs((notificationTime.getMilliseconds(tz) - curTime.getMilliseconds(tz)) / 1000) <= 600);
        // a reminder time the user set (seconds of the day) holds it back until then and lets it go from then on
        Long reminderTime = settings.getReminderTime();
        if (reminderTime != null) {
            // For example, a reminder time of 70200 (19:30) at 19:45 gives 19*3600 + 45*60 = 71100
            // >= 70200, so it sends. This replaces the 20:00 test entirely, and the current
            // seconds are ignored.
            shouldSend = curTime.getHour() * 3600 + curTime.getMinute() * 60 >= reminderTime;
        }
        if (!shouldSend) {
            return false;
        }


        String message = null;

        // Template sets are tried in order: continue-streak when a streak exists, complete-goal
        // when words were learned today, then achieve-goal. A set whose templates all drop out
        // falls through to the next.
        if (reviseData.streakStats != null && reviseData.streakStats.getDays() > 0) {
            List<String> msgs = buildMessages(c, reviseData, AppArrays.continue_streak_notifications);
            if (!msgs.isEmpty()) {
                message = msgs.get(new Random().nextInt(msgs.size()));
            }
        }

        if (message == null && reviseData.goalStats.getWordsLearnedToday() > 0) {
            List<String> msgs = buildMessages(c, reviseData, AppArrays.complete_goal_notifications);
            if (!msgs.isEmpty()) {
                message = msgs.get(new Random().nextInt(msgs.size()));
            }
        }

        if (message == null) {
            List<String> msgs = buildMessages(c, reviseData, AppArrays.achieve_goal_notifications);
            if (!msgs.isEmpty()) {
                message = msgs.get(new Random().nextInt(msgs.size()));
            }
        }

        // Returning false lets onDataLoaded try the review or get-back notification.
        if (message == null) {
            return false;
        }

        showNotification(c, message, "daily_goal", MainActivityBase.NotificationMode.NEW_WORDS);

        return true;
    }

    private boolean sendGetBackNotification(Context c) {
        String message = c.getString(StringResources.get_back_notification_message);
        showNotification(c, message, "get_back", MainActivityBase.NotificationMode.NEW_WORDS);

        return true;
    }

    private boolean sendReviewNotification(Context c, ReviseData reviseData) {
        // The templated message needs at least two words and a count above 2. With count 2, for
        // example, the generic get-back text is shown, still under the "review" key and
        // REVIEW_WORDS mode.
        if (reviseData.words.size() >= 2 && reviseData.count > 2) {
            List<String> msgs = buildMessages(c, reviseData, AppArrays.review_notifications);

            String message;
            if (msgs.isEmpty()) {
                message = c.getString(StringResources.get_back_notification_message);
            } else {
                message = msgs.get(new Random().nextInt(msgs.size()));
            }

            showNotification(c, message, "review", MainActivityBase.NotificationMode.REVIEW_WORDS);
        } else {
            String message = c.getString(StringResources.get_back_notification_message);
            showNotification(c, message, "review", MainActivityBase.NotificationMode.REVIEW_WORDS);
        }

        return true;
    }

    /**
     * Start is inclusive and end exclusive. For a window of 22:30–07:00, start is after end, so
     * either bound suffices: 23:10 and 06:50 are quiet and 12:00 is not. For a window of
     * 13:00–15:00 both bounds must hold, so 14:00 is quiet and 15:00 is not.
     */
    private boolean isInQuietHours(DateTime curTime) {
        SleepModeSettings window = settings.getReminderWindow();
        if (!window.isEnabled()) {
            return false;
        }

        boolean insideWindowStart = (curTime.getHour() == window.getStartHour() && curTime.getMinute() >= window.getStartMinute())
                || (curTime.getHour() > window.getStartHour());

        boolean insideWindowEnd = (curTime.getHour() == window.getEndHour() && curTime.getMinute() < window.getEndMinute())
                || (curTime.getHour() < window.getEndHour());

        // a window that wraps past midnight needs only one of the bounds to match
        if (window.getStartHour() <= window.getEndHour()) {
            return insideWindowStart && insideWindowEnd;
        } else {
            return insideWindowStart || insideWindowEnd;
        }
    }

    /**
     * Discount pushes keep their own timestamp in milliseconds, separate from the review cooldown.
     */
    private boolean sendServerDiscountNotification(Context c) {
        long curTime = System.currentTimeMillis();

        // at most once every three days
        if (curTime - notificationTimes.getLastDiscountNotification() < DateUtils.DAY_IN_MILLIS * 3) {
            return false;
        }

        DateTime dateTime = DateTime.now(TimeZone.getDefault());
        // don't send in quiet hours
        if (isInQuietHours(dateTime)) {
            return false;
        }

        // EnglishWordsApp clears this text for anyone who is not a signed-in free user, so they
        // never get this notification.
        String text = preferences.getDiscountPushText();
        if (TextUtils.isEmpty(text)) {
            return false;
        }

        notificationTimes.setLastDiscountNotification(curTime);
        showNotification(c, text, "server_discount", MainActivityBase.NotificationMode.SERVER_DISCOUNT);

        return true;
    }

    @Override
    @SuppressLint("CheckResult")
    public void onReceive(Context c, Intent intent) {
        EnglishWordsApp app = EnglishWordsApp.getInstance();
        // Injection must come before any field below is used; the app instance is set in
        // EnglishWordsApp.onCreate.
        app.getAppComponent().injectWordsToReviseReceiver(this);

        // EnglishWordsApp's lifecycle observer keeps this flag true while any activity is started.
        if (appState.isRunning() || DebugFlags.debugMode) {
            return;
        }

        if (!settings.isNotificationsEnabled(false)) {
            return;
        }

        // When a discount notification is shown, it replaces the revise notification for this
        // broadcast.
        if (sendServerDiscountNotification(c)) {
            return;
        }

        // goAsync keeps the broadcast alive after onReceive returns; each asynchronous path below
        // must call finish on it.
        final BroadcastReceiver.PendingResult pendingResult = goAsync();

        final CompositeDisposable subscription = new CompositeDisposable();
        // When a global Rx error reaches EnglishWordsApp.onFatalError, release disposes this work
        // and finishes the broadcast.
        EnglishWordsApp.Releasable task = new EnglishWordsApp.Releasable() {
            @Override
            public void release() {
                subscription.dispose();
                app.removePendingTask(this);
                finishPendingResult(pendingResult, app);
            }
        };

        app.addPendingTask(task);

        // Loads the stats and then the reminder source, with the whole chain limited to 4500 ms; a
        // timeout arrives in onDataError. Loaded data goes to onDataLoaded, and an empty Maybe
        // goes to onDataComplete.
        subscription.add(router.isDbEncrypted()
                .flatMapCompletable(this::loadStatsIfUnencrypted)
                .andThen(Maybe.defer(() -> loadReminderSource(c)))
                .subscribeOn(Schedulers.io())
                .timeout(4500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((reviseData) -> onDataLoaded(app, task, pendingResult, c, reviseData),
                        e -> onDataError(app, task, pendingResult, e),
                        () -> onDataComplete(app, task, pendingResult)));
    }

    // Releases the pending broadcast when the app drops its pending work
    private class PendingResultFinisher {

        PendingResultFinisher(BroadcastReceiver.PendingResult pendingResult, EnglishWordsApp app) {
            pendingResult.finish();
        }
    }
}
