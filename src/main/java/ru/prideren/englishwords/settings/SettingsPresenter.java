/*
 * Drives the settings screen. loadSettings first pushes every value it can read from preferences
 * straight to the view. It then loads courses, languages and plan state off the main thread and
 * finishes in onSettingsLoaded, which fills the course list and sets the romanization, autoplay
 * and pronunciation rows by script code. Most setters store a value, record it through the
 * AdsPreferences field named analytics, and show it again. Deck changes and the reminder time
 * reach preferences only after the repository call succeeds.
 */
package ru.prideren.englishwords.settings;

import android.app.LocaleManager;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;

import app.data.db.TimedKey;
import app.mvp.DisposingPresenter;
import app.resources.StringResources;
import app.scheduler.LabelFormatter;
import app.scheduler.WordEditContext;
import app.ui.CrashReporter;
import app.ui.SpeechPlayer;
import app.ui.ViewUtils;
import app.ui.WordTextUtils;

import ads.AdsPreferences;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.data.repository.CategoriesRepository;
import ru.prideren.englishwords.EnglishWordsApp;

import model.CardFace;
import model.Dictionary;
import model.Language;
import model.LanguageMode;
import model.LanguageOption;
import model.PronunciationMode;
import model.ReviewMode;
import model.SpeechMode;
import model.StudyMode;
import model.TranslationMode;

import state.SettingsData;

/**
 * Reads and writes settings in AppSettingsPreferences and pushes each value to SettingsView. Asynchronous
 * work is passed to track, and every failure goes to errorReporter.recordException.
 */
class SettingsPresenter extends DisposingPresenter<SettingsView> {

    private final AppSettingsPreferences preferences;
    private final SpeechPlayer speechPlayer;
    /**
     * Receives every set...Name and set...Enabled call made in this class.
     */
    private final AdsPreferences analytics;
    private final Context context;
    /**
     * Null until onSettingsLoaded runs; after that it holds the course list that selectCourse
     * passes back to the view, so selectCourse relies on loadSettings having completed.
     */
    private List<LabelFormatter> courses;
    private final CategoriesRepository wordRepository;
    private final CrashReporter errorReporter;

    SettingsPresenter(AppSettingsPreferences preferences, SpeechPlayer speechPlayer, AdsPreferences analytics, Context context, CategoriesRepository wordRepository, CrashReporter errorReporter) {
        this.preferences = preferences;
        this.speechPlayer = speechPlayer;
        this.analytics = analytics;
        this.context = context;
        this.wordRepository = wordRepository;
        this.errorReporter = errorReporter;
    }

    void setLearningHints(boolean isShow) {
        preferences.setLearningHints(isShow);
    }

    /**
     * A course change can change the languages, the pronunciation variant and the decks, so all of
     * them are read again from preferences after setLanguage and shown, and then the view reloads.
     */
    void selectCourse(LabelFormatter course) {
        analytics.setCourseName(course.getName());
        preferences.setLanguage(course);
        getView().showCourses(course, courses);
        getView().showFirstLanguage(preferences.getFirstLanguage());
        getView().showSecondLanguage(preferences.getSecondLanguage());
        getView().showSourceLanguage(preferences.getPronunciationVariant());
        getView().showSecondaryDeck(preferences.getSecondaryDeck());
        getView().showPrimaryDeck(preferences.getPrimaryDeck());
        getView().reloadSettings();
    }

    void selectDictionary(Dictionary source) {
        analytics.setSourceLanguageName(source.getCode());
        preferences.setPronunciationVariant(source);
        getView().showSourceLanguage(source);
    }

    void selectLanguage(Language appLang) {
        // Choosing the current locale again returns early, which skips analytics, the platform
        // locale change and applyNightMode.
        if (appLang == preferences.getAppLocale()) return;
        analytics.setLanguageName(appLang);
        preferences.setAppLocale(appLang);
        getView().showLanguage(appLang);
        // The platform keeps the app's language from API 33, as AppCompat's setApplicationLocales
        // does there (the AppCompat in the build predates that method).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.getSystemService(LocaleManager.class).setApplicationLocales(
                    LocaleList.forLanguageTags(appLang.toLocaleList().toLanguageTags()));
        }

        // Runs on every real locale change, whatever the API level.
        EnglishWordsApp.getInstance().applyNightMode();
    }

    void setTranslationMode(TranslationMode mode){
        preferences.setTranslationMode(mode);
        getView().showTranslationMode(mode);
    }

    void setStudyMode(StudyMode mode){
        preferences.setStudyMode(mode);
        getView().showStudyMode(mode);
    }

    void setSpeechMode(SpeechMode mode){
        preferences.setSpeechMode(mode);
        getView().showSpeechMode(mode);
    }

    void selectCourseLevel(WordEditContext courseLevel) {
        preferences.setCourseLevel(courseLevel);
        analytics.setCourseLevelName(courseLevel.getName());
        getView().showCourseLevel(courseLevel);
    }

    void setReviewMode(ReviewMode reviewMode) {
        preferences.setReviewMode(reviewMode);
        getView().showReviewMode(reviewMode);
    }

    void setPronunciationMode(PronunciationMode lessonPronunciationMode) {
        preferences.setPronunciationMode(lessonPronunciationMode);
        // The row is always shown as visible here; only onSettingsLoaded hides it.
        getView().showPronunciation(true, lessonPronunciationMode);
    }

    void setAutoplay(boolean isAutoplay) {
        preferences.setAutoplay(isAutoplay);
        getView().showAutoplayAndSound(true, isAutoplay);
    }

    void setVibration(boolean isVibration) {
        preferences.setVibration(isVibration);
    }

    void setTtsEnginePackage(String enginePackage) {
        analytics.setLanguageCodeName(enginePackage);
        preferences.setTtsEnginePackage(enginePackage);
        getView().showTtsEnginePackage(enginePackage);

        // speechPlayer is reset only after the new code has been stored and shown.
        speechPlayer.reset();
    }

    void setFontScale(float fontScale) {
        analytics.setFontScaleName(fontScale);
        preferences.setFontScale(fontScale);
    }

    void selectLanguageMode(LanguageMode languageMode){
        // Choosing the same mode again returns early. Otherwise the view gets the stored mode and
        // a newly sorted list before applyNightMode runs.
        if (languageMode == preferences.getNightMode()) return;
        preferences.setNightMode(languageMode);
        getView().showLanguageMode(preferences.getNightMode(), createThemeList());

        EnglishWordsApp.getInstance().applyNightMode();
    }


    void selectPrimaryDeck(CardFace primaryDeck) {
        // Analytics is recorded before the update, so it is logged even when the repository call
        // fails.
        analytics.setPrimaryDeckName(primaryDeck.getId());

        CardFace secondaryDeck = preferences.getSecondaryDeck();
        // Progress is shown only when moving from a non-premium secondary deck to a premium
        // primary deck; for example, a free secondary deck and a premium primary deck give true,
        // and every other combination gives false.
        final boolean needToShowProgress =
                (!secondaryDeck.isPremium() && primaryDeck.isPremium());
        if (needToShowProgress) {
            getView().showProgress(true);
        }

        // doFinally hides the progress on success and on error. Preferences and the view change
        // only on success, through onPrimaryDeckLoaded; an error goes to recordException and the
        // stored deck stays as it was.
        track(wordRepository.updatePrimaryDeck(secondaryDeck, primaryDeck)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> onPrimaryDone(needToShowProgress))
                .subscribe(() -> onPrimaryDeckLoaded(primaryDeck), errorReporter::recordException)
        );
    }

    void selectSecondaryDeck(CardFace secondaryDeck) {
        analytics.setSecondaryDeckName(secondaryDeck.getId());

        CardFace primaryDeck = preferences.getPrimaryDeck();
        // Mirrors selectPrimaryDeck: progress is shown only when the stored primary deck is not
        // premium and the new secondary deck is.
        final boolean needToShowProgress =
                (!primaryDeck.isPremium() && secondaryDeck.isPremium());
        if (needToShowProgress) {
            getView().showProgress(true);
        }

        // The stored primary deck and the new secondary deck are passed in that order; the
        // secondary deck is stored only after this completes.
        track(wordRepository.updatePrimaryDeck(primaryDeck, secondaryDeck)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> onSecondaryDone(needToShowProgress))
                .subscribe(() -> onSecondaryDeckLoaded(secondaryDeck), errorReporter::recordException)
        );
    }

    void setDailyGoal(int dailyGoal) {
        preferences.setDailyGoal(dailyGoal);
        getView().showDailyGoal(dailyGoal);
    }

    void loadSettings() {

        getView().showLanguage(preferences.getAppLocale());
        getView().showHints(preferences.isLearningHints());

        getView().showLanguageMode(preferences.getNightMode(),
                createThemeList());

        getView().showFirstLanguage(preferences.getFirstLanguage());
        getView().showSecondLanguage(preferences.getSecondLanguage());
        getView().showSourceLanguage(preferences.getPronunciationVariant());

        getView().showSecondaryDeck(preferences.getSecondaryDeck());
        getView().showPrimaryDeck(preferences.getPrimaryDeck());

        // The stored goal is narrowed to int with a cast before it reaches the view.
        getView().showDailyGoal((int) preferences.getDailyGoal());
        getView().showSpeechMode(preferences.getSpeechMode());
        getView().showReminderTime(preferences.getReminderTime());

        getView().showReviewMode(preferences.getReviewMode());
        getView().showVibration(preferences.isVibration());
        getView().showShuffle(preferences.isShuffle());

        getView().showTranslationMode(preferences.getTranslationMode());
        getView().showStudyMode(preferences.getStudyMode());
        getView().showNotifications(preferences.isNotifications());

        getView().showTtsEnginePackage(preferences.getTtsEnginePackage());
        getView().showFontScale(preferences.getFontScale());

        // All three sources must succeed. If either repository call fails, onSettingsLoaded never
        // runs and the rows it sets keep their earlier state. The plan state is read at once on
        // the calling thread, not on the io scheduler.
        track(Single.zip(
                wordRepository.getCourses(),
                wordRepository.getLanguages(),
                Single.just(preferences.getPlanState()),
                SettingsData::new)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSettingsLoaded, errorReporter::recordException));
    }

    private List<LanguageMode> createThemeList() {
        // getAll is copied into a new list so sortSources can reorder it without touching the
        // original collection.
        ArrayList<LanguageMode> data = new ArrayList<>(LanguageMode.getAll());
        ViewUtils.sortSources(context, data);
        return data;
    }

    private void onSettingsLoaded(SettingsData data) throws Exception {
        courses = data.getCourses();

        // courses is always stored, but it is sorted and shown only when there are at least two;
        // with 0 or 1 the course row is left as it was.
        if (courses.size() > 1){
            ViewUtils.sortLanguages(context, courses);
            getView().showCourses(preferences.getLanguage(), courses);
        }

        if (data.isCourseLevelVisible()){
            getView().showCourseLevel(preferences.getCourseLevel());
        }

        // The romanization label depends on the script code from getEmptyHint: KOR uses the
        // romanization string, ZHO pinyin, JPN romaji, and any other code transcription. When the
        // row is hidden, an empty title is passed.
        if (!data.isRomanizationVisible()) {
            getView().showRomanization(false, "", false);
        } else if (WordTextUtils.getEmptyHint().equals("KOR")) {
            getView().showRomanization(true, context.getString(StringResources.settings_show_romanization), preferences.isRomanizationEnabled());
        } else if (WordTextUtils.getEmptyHint().equals("ZHO")) {
            getView().showRomanization(true, context.getString(StringResources.settings_show_pinyin), preferences.isRomanizationEnabled());
        } else if (WordTextUtils.getEmptyHint().equals("JPN")) {
            getView().showRomanization(true, context.getString(StringResources.settings_show_romaji), preferences.isRomanizationEnabled());
        } else {
            getView().showRomanization(true, context.getString(StringResources.settings_show_transcription), preferences.isRomanizationEnabled());
        }

        // The autoplay and pronunciation rows are shown only for JPN; for any other code they are
        // hidden, with false and HIDE passed as filler values.
        if (WordTextUtils.getEmptyHint().equals("JPN")) {
            getView().showAutoplayAndSound(true, preferences.isAutoplay());
            getView().showPronunciation(true, preferences.getPronunciationMode());
        } else {
            getView().showAutoplayAndSound(false, false);
            getView().showPronunciation(false, PronunciationMode.HIDE);
        }
    }

    private void onDeadlineSaved(Long reminderTime, TimedKey timedKey) throws Exception {
        // Runs only after saveReminder succeeds, so a failed save leaves the stored reminder time
        // and the view unchanged.
        preferences.setReminderTime(reminderTime);
        getView().showReminderTime(reminderTime);
    }

    /**
     * The deck is stored only after the repository update has finished.
     */
    private void onPrimaryDeckLoaded(CardFace deck) throws Exception {
        preferences.setPrimaryDeck(deck);
        getView().showPrimaryDeck(deck);
    }

    /**
     * Progress is hidden only when the matching select call showed it, so each show is paired with
     * a hide.
     */
    private void onSecondaryDone(boolean needToShowProgress) throws Exception {
        if (needToShowProgress){
            getView().showProgress(false);
        }
    }

    private void onPrimaryDone(boolean needToShowProgress) throws Exception {
        if (needToShowProgress){
            getView().showProgress(false);
        }
    }

    private void onSecondaryDeckLoaded(CardFace deck) throws Exception {
        preferences.setSecondaryDeck(deck);
        getView().showSecondaryDeck(deck);
    }

    void setNotifications(boolean isNotifications) {
        analytics.setNotificationsEnabled(isNotifications);
        preferences.setNotifications(isNotifications);
    }

    void setReminderTime(Long reminderTime) {
        // A null reminder time is recorded as none.
        analytics.setReminderTimeName(reminderTime != null ? reminderTime.toString() : "none");
        track(wordRepository.saveReminder(reminderTime, reminderTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(timedKey -> onDeadlineSaved(reminderTime, timedKey), errorReporter::recordException));
    }

    void setSound(boolean isSound) {
        analytics.setSoundEnabled(isSound);
        preferences.setSound(isSound);
    }

    void selectSourceLanguage(LanguageOption first) {
        analytics.setFirstLanguageName(first.getCode());
        preferences.setFirstLanguage(first);
        getView().showFirstLanguage(first);
    }

    void selectTargetLanguage(LanguageOption second) {
        analytics.setSecondLanguageName(second.getCode());
        preferences.setSecondLanguage(second);
        getView().showSecondLanguage(second);
    }

    void setShuffle(boolean shuffle) {
        analytics.setShuffleEnabled(shuffle);
        preferences.setShuffle(shuffle);
        getView().showShuffle(shuffle);
    }
}
