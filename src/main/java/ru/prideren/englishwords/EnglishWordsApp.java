/*
 * Application entry point that initializes Firebase, dependency injection, analytics and night
 * mode, and installs a global RxJava error handler. It keeps a static instance and a list of
 * Releasable tasks that background work such as the reminder broadcast registers while it runs; a
 * global Rx error releases each of them before the error is reported. A process lifecycle observer
 * marks the app as running or not and reschedules the revise alarm on both transitions. It also
 * stops the flashcard browsing service when the app comes to the foreground and refreshes discount
 * scheduling when it goes to the background.
 */
package ru.prideren.englishwords;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.LifecycleOwner;
import androidx.multidex.MultiDexApplication;
import androidx.work.WorkManager;
import androidx.work.PeriodicWorkRequest;

import ads.AdsPreferences;
import analytics.GooglePlayTracker;

import app.di.ApiModule;
import app.di.AppComponent;
import app.di.DaggerAppComponent;
import app.ui.CrashReporter;

import domain.SubscriptionStatus;

import com.google.firebase.FirebaseApp;

import config.AppConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import purchase.PurchaseSource;

import ru.prideren.data.UpdateDiscountWorker;
import ru.prideren.data.preferences.AppPreferences;
import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.data.preferences.RunningPreferences;
import ru.prideren.data.repository.AccountRepository;
import ru.prideren.englishwords.browseflashcards.BrowseFlashcardsService;

import model.LanguageMode;

public class EnglishWordsApp extends MultiDexApplication {

    /**
     * release() must stop the holder's work; an implementation may call removePendingTask on
     * itself from inside it.
     */
    interface Releasable {
        void release();
    }

    AppPreferences dataPreferences;
    AppSettingsPreferences appPreferences;
    AppConfig appConfig;

    RunningPreferences appState;

    CrashReporter errorReporter;
    AdsPreferences analytics;
    PurchaseSource subscriptionManager;

    AccountRepository accountRepository;

    private static EnglishWordsApp instance;

    private AppComponent appComponent;

    private final List<Releasable> pendingTasks = new ArrayList<>();

    private void killIfNoResources() {
        if (getResources() == null) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    public static EnglishWordsApp getInstance() {
        return instance;
    }

    private void onFatalError(Throwable e) throws Exception {
        // Iterates over a copy because release() may remove its own entry, which would break
        // iteration over the live list.
        for (Releasable releasable : new ArrayList<>(pendingTasks)) {
            releasable.release();
        }

        errorReporter.recordException(e);
    }

    private void scheduleDiscountUpdate() {
        WorkManager wm = WorkManager.getInstance(this);
        final String tag = "update_discount_job";
        // Cancelling the tagged work first means each call leaves at most one periodic job.
        wm.cancelAllWorkByTag(tag);

        // Only signed-in users on the free tier get the discount refresh every 12 hours. For
        // everyone else the stored discount push text is cleared, which makes
        // WordsToReviseReceiver skip its discount notification.
        if (accountRepository.isSignedIn()
                && subscriptionManager.getSubscriptionState() == SubscriptionStatus.FREE) {
            PeriodicWorkRequest job = new PeriodicWorkRequest.Builder(UpdateDiscountWorker.class, 12, TimeUnit.HOURS)
                    .addTag(tag)
                    .build();

            wm.enqueue(job);
        } else {
            dataPreferences.setDiscountPushText(null);
        }
    }

    private void initAnalytics() {
        analytics.initTrackers(Collections.singletonList(new GooglePlayTracker(this)), false);
        analytics.setDefaultTracker("google_play");
    }

    private void initAppComponent() {
        appComponent = DaggerAppComponent.builder()
                .apiModule(new ApiModule(this))
                .build();
    }

    public void addPendingTask(Releasable releasable) {
        pendingTasks.add(releasable);
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    public void removePendingTask(Releasable releasable) {
        pendingTasks.remove(releasable);
    }

    public void rescheduleReviseAlarm() {
        try {
            AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            Intent reviseIntent = new Intent(this, WordsToReviseReceiver.class);

            int flags = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ?
                    (PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE) : PendingIntent.FLAG_CANCEL_CURRENT;
            // Request code 0 with the same receiver intent matches the earlier PendingIntent, so
            // am.cancel removes the alarm set by a previous call. FLAG_IMMUTABLE exists from API
            // 23.
            PendingIntent reviseAlarmIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, reviseIntent, flags);

            am.cancel(reviseAlarmIntent);
            // Because cancel runs before this check, turning reminders off removes the existing
            // alarm.
            if (!appPreferences.isRemindersEnabled()) {
                return;
            }

            // The start time is midnight today, which has already passed, so the alarm is due at
            // once and then repeats about every half hour.
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());
            cal.set(cal.HOUR_OF_DAY, 0);
            cal.set(cal.MINUTE, 0);
            cal.set(cal.SECOND, 0);

            int alarmType = appConfig.isNotificationsUseRtc() ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC;
            am.setInexactRepeating(alarmType, cal.getTimeInMillis(), AlarmManager.INTERVAL_HALF_HOUR, reviseAlarmIntent);
        } catch (Exception e) {
            errorReporter.recordException(e);
        }
    }

    public void applyNightMode() {
        LanguageMode nightMode = appPreferences.getNightMode();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            UiModeManager modeMgr = (UiModeManager) getSystemService(
                    Context.UI_MODE_SERVICE);
            modeMgr.setApplicationNightMode(nightMode.getUiModeNightMode());
        } else {
            androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(nightMode.getAppCompatNightMode());
        }

        // This runs on every version after the branch above, so before S it replaces the night
        // mode just set from getNightMode.
        androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(appPreferences.getDefaultNightMode().getAppCompatNightMode());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        killIfNoResources();
        // Set before injection; WordsToReviseReceiver reaches the component through getInstance.
        instance = this;

        // Errors that RxJava cannot deliver to a subscriber go to onFatalError.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(this::onFatalError);
        initAppComponent();

        // Fills the package-private fields. initAnalytics and applyNightMode read them, so they
        // must run after this call.
        appComponent.injectEnglishWordsApp(this);
        initAnalytics();
        applyNightMode();

        // ProcessLifecycleOwner reports onStart when the first activity starts and onStop when the
        // last one stops, so these callbacks follow the app as a whole.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new androidx.lifecycle.DefaultLifecycleObserver() {
            @Override
            public void onCreate(LifecycleOwner owner) {
            }

            @Override
            public void onResume(LifecycleOwner owner) {
            }

            @Override
            public void onPause(LifecycleOwner owner) {
            }

            @Override
            public void onDestroy(LifecycleOwner owner) {
            }

            @Override
            public void onStart(LifecycleOwner owner) {
                // WordsToReviseReceiver reads this flag and shows nothing while the app is in the
                // foreground.
                appState.setRunning(true);
                rescheduleReviseAlarm();

                Intent service = new Intent(EnglishWordsApp.this, BrowseFlashcardsService.class);
                EnglishWordsApp.this.stopService(service);
            }

            @Override
            public void onStop(LifecycleOwner owner) {
                appState.setRunning(false);
                rescheduleReviseAlarm();
                scheduleDiscountUpdate();
            }
        });
    }
}
