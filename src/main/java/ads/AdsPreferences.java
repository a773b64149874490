/*
 * Sends analytics to a list of pluggable trackers: each public method names one fixed event, with
 * no parameter, one parameter or (for imports) two, or names one user property. Every call ends in
 * one of the two synchronized private methods at the bottom. The tracker list and the
 * default-tracker name are the only state, set by initTrackers and setDefaultTracker. Calls made
 * before initTrackers reach no tracker, and properties set before setDefaultTracker reach none;
 * neither is kept for later.
 */
package ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import model.Language;

/**
 * The app's analytics: every event goes to each tracker, and the settings the user chose are set
 * as user properties on the default tracker.
 */
public class AdsPreferences {

    /**
     * An analytics service the events are sent to.
     */
    public interface Tracker {
        /**
         * The name setDefaultTracker picks the tracker by.
         */
        String getName();

        /**
         * From this class params is never null: one-event methods pass an empty map, the others
         * one or two entries; values can be null when a caller passes null.
         */
        void logEvent(String event, Map<String, String> params);

        /**
         * Only a tracker whose getName equals the name given to setDefaultTracker receives these
         * calls.
         */
        void setUserProperty(String name, String value);
    }

    /**
     * Kept in insertion order and guarded by this object's lock; a tracker added twice with
     * replace false receives each event twice.
     */
    private final List<Tracker> trackers = new ArrayList<>();
    /**
     * Null until setDefaultTracker runs; compared with equals, so while null it matches no tracker
     * and user properties are dropped.
     */
    private String defaultTracker;

    /**
     * Adds the trackers; with replace, the ones added before are dropped first.
     */
    public synchronized void initTrackers(List<? extends Tracker> trackers, boolean replace) {
        // Clearing and adding happen under one lock, so a concurrent logEvent sees either the old
        // list or the new one, never a half-filled one.
        if (replace) {
            this.trackers.clear();
        }
        // Copies the references into this class's own list, so later changes to the caller's list
        // do not reach it.
        this.trackers.addAll(trackers);
    }

    public synchronized void setDefaultTracker(String name) {
        // Affects only later setUserProperty calls; properties set earlier are not sent again to
        // the new default.
        defaultTracker = name;
    }

    // Study

    public void trackCardShown() {
        logEvent("card_shown");
    }

    public void trackOnboardingShown() {
        logEvent("study_onboarding_shown");
    }

    public void trackPendingShown() {
        logEvent("pending_words_shown");
    }

    public void logDailyLimitReached() {
        logEvent("daily_limit_reached");
    }

    public void logHintsDisabled() {
        logEvent("hints_disabled");
    }

    public void logGoalIncreased() {
        logEvent("goal_increased");
    }

    public void logGoalShared() {
        logEvent("goal_shared");
    }

    public void logUndoPremiumShown() {
        logEvent("undo_premium_shown");
    }

    public void logUndoPremiumRequested() {
        logEvent("undo_premium_requested");
    }

    public void logUndoAdRequested() {
        logEvent("undo_ad_requested");
    }

    // Rating the app

    public void trackLike() {
        logEvent("rate_like");
    }

    public void trackDontLike() {
        logEvent("rate_dont_like");
    }

    public void trackLater() {
        logEvent("rate_later");
    }

    // Ads

    public void onAdLoaded() {
        logEvent("ad_loaded");
    }

    public void onAdLoadFailed() {
        logEvent("ad_load_failed");
    }

    public void onAdShown() {
        logEvent("ad_shown");
    }

    public void onAdClicked() {
        logEvent("ad_clicked");
    }

    public void onAdClosed() {
        logEvent("ad_closed");
    }

    public void onRewardEarned() {
        logEvent("ad_reward_earned");
    }

    public void onRemoveAdsClicked() {
        logEvent("remove_ads_clicked");
    }

    // Premium

    public void trackPremiumShown(String location) {
        // The location goes as the single "location" parameter; a null location is passed on as a
        // null value.
        logEvent("premium_shown", "location", location);
    }

    public void trackFaqClicked() {
        logEvent("premium_faq_clicked");
    }

    public void trackPurchaseStarted(String productId) {
        logEvent("purchase_started", "product_id", productId);
    }

    public void trackPurchaseCompleted(String productId) {
        logEvent("purchase_completed", "product_id", productId);
    }

    // Words and categories

    public void trackAddScreenOpened() {
        logEvent("add_word_opened");
    }

    public void trackAddWordSaved() {
        logEvent("add_word_saved");
    }

    public void trackEditWordOpened() {
        logEvent("edit_word_opened");
    }

    public void trackEditWordSaved() {
        logEvent("edit_word_saved");
    }

    public void trackExampleUpdated() {
        logEvent("example_updated");
    }

    public void trackTalriLiaOpened() {
        logEvent("talrilia_opened");
    }

    public void onWordAddedWithLearning() {
        // Both word_added methods send the same event name, told apart by "learning" being "true"
        // or "false".
        logEvent("word_added", "learning", "true");
    }

    public void onWordAddedWithoutLearning() {
        logEvent("word_added", "learning", "false");
    }

    public void onAddWordButtonClick() {
        logEvent("add_word_button_click");
    }

    public void onImportButtonClick() {
        logEvent("import_button_click");
    }

    public void onVocabularyShown() {
        logEvent("vocabulary_shown");
    }

    public void addSelectedCategory(String categoryId) {
        logEvent("category_selected", "category_id", categoryId);
    }

    // Import

    public void onCsvImported(int count, boolean addToExisting) {
        // All six import methods go through logImport, so each import event carries count and
        // add_to_existing.
        logImport("csv_imported", count, addToExisting);
    }

    public void onCsvImportFailed(int count, boolean addToExisting) {
        logImport("csv_import_failed", count, addToExisting);
    }

    public void onRewordImported(int count, boolean addToExisting) {
        logImport("reword_imported", count, addToExisting);
    }

    public void onRewordImportFailed(int count, boolean addToExisting) {
        logImport("reword_import_failed", count, addToExisting);
    }

    public void onDataImported(int count, boolean addToExisting) {
        logImport("data_imported", count, addToExisting);
    }

    public void onDataImportFailed(int count, boolean addToExisting) {
        logImport("data_import_failed", count, addToExisting);
    }

    // Flashcards and reminders

    public void reportFirstDisplay() {
        logEvent("flashcards_first_display");
    }

    public void markInteraction() {
        logEvent("flashcards_audio_interaction");
    }

    public void markNotificationSent(String key) {
        logEvent("notification_sent", "key", key);
    }

    // Settings, kept as user properties

    public void setCourseName(String name) {
        setUserProperty("course", name);
    }

    public void setCourseLevelName(String name) {
        setUserProperty("course_level", name);
    }

    public void setLanguageName(Language language) {
        // String.valueOf gives the language's toString, or "null" for a null language.
        setUserProperty("language", String.valueOf(language));
    }

    public void setSourceLanguageName(String code) {
        setUserProperty("source_language", code);
    }

    public void setFirstLanguageName(String code) {
        setUserProperty("first_language", code);
    }

    public void setSecondLanguageName(String code) {
        setUserProperty("second_language", code);
    }

    public void setPrimaryDeckName(String deck) {
        setUserProperty("primary_deck", deck);
    }

    public void setSecondaryDeckName(String deck) {
        setUserProperty("secondary_deck", deck);
    }

    public void setLanguageCodeName(String languageCode) {
        setUserProperty("language_code", languageCode);
    }

    public void setFontScaleName(float fontScale) {
        // The float is sent as text, e.g. 1.25f becomes "1.25".
        setUserProperty("font_scale", String.valueOf(fontScale));
    }

    public void setReminderTimeName(String reminderTime) {
        setUserProperty("reminder_time", reminderTime);
    }

    public void setNotificationsEnabled(boolean enabled) {
        // Booleans are sent as the text "true" or "false", as trackers take only string values
        // here.
        setUserProperty("notifications_enabled", String.valueOf(enabled));
    }

    public void setSoundEnabled(boolean enabled) {
        setUserProperty("sound_enabled", String.valueOf(enabled));
    }

    public void setShuffleEnabled(boolean enabled) {
        setUserProperty("shuffle_enabled", String.valueOf(enabled));
    }

    private void logImport(String event, int count, boolean addToExisting) {
        // LinkedHashMap keeps count before add_to_existing; e.g. onCsvImported(12, true) sends
        // csv_imported with count "12" and add_to_existing "true".
        Map<String, String> params = new LinkedHashMap<>();
        params.put("count", String.valueOf(count));
        params.put("add_to_existing", String.valueOf(addToExisting));
        logEvent(event, params);
    }

    private void logEvent(String event) {
        // Same path as the events with parameters, with an empty map rather than null.
        logEvent(event, Collections.emptyMap());
    }

    private void logEvent(String event, String param, String value) {
        logEvent(event, Collections.singletonMap(param, value));
    }

    /**
     * Each tracker is called while the lock is held, so a slow tracker delays other logging
     * threads and initTrackers cannot change the list during the loop.
     */
    private synchronized void logEvent(String event, Map<String, String> params) {
        for (Tracker tracker : trackers) {
            tracker.logEvent(event, params);
        }
    }

    private synchronized void setUserProperty(String name, String value) {
        for (Tracker tracker : trackers) {
            // Every tracker with the default name gets the property, so two trackers sharing that
            // name both get it; the rest get none.
            if (tracker.getName().equals(defaultTracker)) {
                tracker.setUserProperty(name, value);
            }
        }
    }
}
