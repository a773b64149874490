package ru.prideren.data.preferences;

import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.notifications.SleepModeSettings;
import app.reminder.ReminderPeriod;
import app.scheduler.LabelFormatter;
import app.scheduler.WordEditContext;
import app.ui.WordTextUtils;

import language.LanguageRules;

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

import premium.PremiumPlan;

import ru.prideren.data.repository.AppSettings;

import settings.CooldownSettings;
import settings.SmartBookStatus;

/**
 * The user's settings. They are kept with the database too (see KeyedPreferences), so a restored
 * backup brings them back. The languages, the pronunciation variant and the card faces are kept
 * per course: each course has its own. PurchasePreferencesFactory builds this class.
 */
public class AppSettingsPreferences extends KeyedPreferences {
    private static final List<String> KEYS = Arrays.asList(
            "course",
            "app_language",
            "night_mode",
            "learning_hints",
            "translation_mode",
            "study_mode",
            "speech_mode",
            "course_level",
            "review_mode",
            "pronunciation_mode",
            "autoplay",
            "vibration",
            "shuffle",
            "sound",
            "tts_engine",
            "speech_rate",
            "font_scale",
            "daily_goal",
            "reminder_time",
            "notifications_enabled",
            "reminders_enabled",
            "sleep_mode_enabled",
            "sleep_mode_start",
            "sleep_mode_end",
            "notifications_cooldown",
            "backup_reminder_period",
            "last_shown",
            "animation_enabled",
            "swipe_right_positive",
            "smart_book_status",
            "completely_learned_interval_days",
            "romanization_enabled"
    );

    private static final List<String> COURSE_KEYS = Arrays.asList(
            "first_language",
            "second_language",
            "source_language",
            "primary_deck",
            "secondary_deck"
    );

    private static final List<String> PREFERENCE_KEYS = listKeys();

    public AppSettingsPreferences(SettingsPreferences preferences, AppSettings settings) {
        super(preferences, settings);
    }

    /**
     * The key of a per-course setting for the current course.
     */
    private String courseKey(String key) {
        return key + "_" + getLanguage().getCode();
    }

    /**
     * The current course: the language words are translated into. An unknown stored code gives
     * the first course.
     */
    public LabelFormatter getLanguage() {
        String code = readString("course", "");
        for (LabelFormatter course : LabelFormatter.values()) {
            if (course.getCode().equals(code)) {
                return course;
            }
        }
        return LabelFormatter.values()[0];
    }

    public void setLanguage(LabelFormatter course) {
        writeString("course", course.getCode());
    }

    /**
     * The language of the app's own texts; SYSTEM until the user picks one.
     */
    public Language getAppLocale() {
        return Language.fromCode(readString("app_language", ""), Language.SYSTEM);
    }

    public void setAppLocale(Language language) {
        writeString("app_language", language.getCode());
    }

    public LanguageMode getNightMode() {
        return LanguageMode.fromCode(readString("night_mode", ""), LanguageMode.SYSTEM);
    }

    public void setNightMode(LanguageMode mode) {
        writeString("night_mode", mode.getCode());
    }

    /**
     * The night mode AppCompat applies after the app's own. From API 31 the app's mode is given to
     * UiModeManager, and AppCompat follows the system's configuration that carries it; before
     * that, AppCompat is what applies the user's mode.
     */
    public LanguageMode getDefaultNightMode() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? LanguageMode.SYSTEM : getNightMode();
    }

    public boolean isLearningHints() {
        return readBoolean("learning_hints", true);
    }

    public void setLearningHints(boolean value) {
        writeBoolean("learning_hints", value);
    }

    /**
     * The language of the current course's words; the course's first language until the user
     * picks another.
     */
    public LanguageOption getFirstLanguage() {
        return new LanguageOption(readString(courseKey("first_language"), WordTextUtils.getNativeLanguage()));
    }

    public void setFirstLanguage(LanguageOption language) {
        writeString(courseKey("first_language"), language.getCode());
    }

    /**
     * The language of the current course's translations; the course's own until the user picks
     * another.
     */
    public LanguageOption getSecondLanguage() {
        return new LanguageOption(readString(courseKey("second_language"), getLanguage().getCode()));
    }

    public void setSecondLanguage(LanguageOption language) {
        writeString(courseKey("second_language"), language.getCode());
    }

    /**
     * The rules of the language words are spoken in: the first language of the course.
     */
    public LanguageRules getSpeechLanguage() {
        return LanguageRules.forLanguage(getFirstLanguage().getCode());
    }

    /**
     * The pronunciation variant of the current course; the words' own transcription until the
     * user picks one.
     */
    public Dictionary getPronunciationVariant() {
        long id = readLong(courseKey("source_language"), -1);
        return new Dictionary(id >= 0 ? id : null);
    }

    public void setPronunciationVariant(Dictionary dictionary) {
        if (dictionary.getId() != null) {
            writeLong(courseKey("source_language"), dictionary.getId());
        } else {
            removeKey(courseKey("source_language"));
        }
    }

    /**
     * The directions studied in the current course; both until the user picks one.
     */
    public CardFace getPrimaryDeck() {
        return CardFace.fromId(readString(courseKey("primary_deck"), ""), CardFace.BOTH);
    }

    public void setPrimaryDeck(CardFace face) {
        writeString(courseKey("primary_deck"), face.getId());
    }

    public CardFace getSecondaryDeck() {
        return CardFace.fromId(readString(courseKey("secondary_deck"), ""), CardFace.BOTH);
    }

    public void setSecondaryDeck(CardFace face) {
        writeString(courseKey("secondary_deck"), face.getId());
    }

    /**
     * The directions the scheduler and the word lists follow: the primary deck's.
     */
    public CardFace getCardFace() {
        return getPrimaryDeck();
    }

    public TranslationMode getTranslationMode() {
        return TranslationMode.fromCode(readString("translation_mode", ""), TranslationMode.ON_TAP);
    }

    public void setTranslationMode(TranslationMode mode) {
        writeString("translation_mode", mode.getCode());
    }

    public StudyMode getStudyMode() {
        try {
            return StudyMode.valueOf(readString("study_mode", StudyMode.SMART.name()));
        } catch (IllegalArgumentException e) {
            return StudyMode.SMART;
        }
    }

    public void setStudyMode(StudyMode mode) {
        writeString("study_mode", mode.name());
    }

    public SpeechMode getSpeechMode() {
        return SpeechMode.fromCode(readString("speech_mode", ""), SpeechMode.AUTO);
    }

    public void setSpeechMode(SpeechMode mode) {
        writeString("speech_mode", mode.getCode());
    }

    public boolean isAutoSpeakEnabled() {
        return getSpeechMode() == SpeechMode.AUTO;
    }

    public WordEditContext getCourseLevel() {
        try {
            return WordEditContext.valueOf(readString("course_level", WordEditContext.NONE.name()));
        } catch (IllegalArgumentException e) {
            return WordEditContext.NONE;
        }
    }

    public void setCourseLevel(WordEditContext level) {
        writeString("course_level", level.name());
    }

    public ReviewMode getReviewMode() {
        return ReviewMode.fromCode(readString("review_mode", ""), ReviewMode.SELECTED_CATEGORIES);
    }

    public void setReviewMode(ReviewMode mode) {
        writeString("review_mode", mode.getCode());
    }

    public PronunciationMode getPronunciationMode() {
        return PronunciationMode.fromCode(readString("pronunciation_mode", ""), PronunciationMode.SHOW);
    }

    public void setPronunciationMode(PronunciationMode mode) {
        writeString("pronunciation_mode", mode.getCode());
    }

    public boolean isAutoplay() {
        return readBoolean("autoplay", true);
    }

    public void setAutoplay(boolean value) {
        writeBoolean("autoplay", value);
    }

    public boolean isVibration() {
        return readBoolean("vibration", true);
    }

    public void setVibration(boolean value) {
        writeBoolean("vibration", value);
    }

    public boolean isShuffle() {
        return readBoolean("shuffle", false);
    }

    public void setShuffle(boolean value) {
        writeBoolean("shuffle", value);
    }

    public void setSound(boolean value) {
        writeBoolean("sound", value);
    }

    /**
     * The package of the speech engine the user picked; empty until then, which lets SpeechPlayer
     * choose.
     */
    public String getTtsEnginePackage() {
        return readString("tts_engine", "");
    }

    public void setTtsEnginePackage(String enginePackage) {
        writeString("tts_engine", enginePackage);
    }

    public float getSpeechRate() {
        return readFloat("speech_rate", 1.0f);
    }

    public float getFontScale() {
        return readFloat("font_scale", 1.0f);
    }

    public void setFontScale(float value) {
        writeFloat("font_scale", value);
    }

    /**
     * New words a day; 0 means no goal.
     */
    public long getDailyGoal() {
        return readLong("daily_goal", 10);
    }

    public void setDailyGoal(int value) {
        writeLong("daily_goal", value);
    }

    public boolean isDailyGoalEnabled() {
        return getDailyGoal() > 0;
    }

    /**
     * Null when no reminder time is set.
     */
    public Long getReminderTime() {
        return hasKey("reminder_time") ? readLong("reminder_time", 0) : null;
    }

    public void setReminderTime(Long value) {
        if (value != null) {
            writeLong("reminder_time", value);
        } else {
            removeKey("reminder_time");
        }
    }

    /**
     * The user's notifications switch; defaultValue until the user has set it.
     */
    public boolean isNotificationsEnabled(boolean defaultValue) {
        return readBoolean("notifications_enabled", defaultValue);
    }

    /**
     * Off until the user turns notifications on, as the reminder receiver reads it.
     */
    public boolean isNotifications() {
        return isNotificationsEnabled(false);
    }

    public void setNotifications(boolean value) {
        writeBoolean("notifications_enabled", value);
    }

    /**
     * Reminders are on unless turned off, and reach the user once notifications are on.
     */
    public boolean isRemindersEnabled() {
        return readBoolean("reminders_enabled", true) && isNotifications();
    }

    /**
     * Quiet hours: on, from 22:00 to 07:00, until the user changes them.
     */
    public SleepModeSettings getReminderWindow() {
        return new SleepModeSettings(
                readBoolean("sleep_mode_enabled", true),
                readString("sleep_mode_start", "22:00"),
                readString("sleep_mode_end", "07:00"));
    }

    public void setReminderWindow(SleepModeSettings window) {
        writeBoolean("sleep_mode_enabled", window.isEnabled());
        writeString("sleep_mode_start", window.getStartTime());
        writeString("sleep_mode_end", window.getEndTime());
    }

    public CooldownSettings getCooldownSettings() {
        return CooldownSettings.fromCode(readString("notifications_cooldown", ""), CooldownSettings.MINUTES_90);
    }

    /**
     * How often the user is reminded to back up.
     */
    public ReminderPeriod getReminderPeriod() {
        return ReminderPeriod.fromCode(readString("backup_reminder_period", ""), ReminderPeriod.WEEKLY);
    }

    public void setReminderPeriod(ReminderPeriod period) {
        writeString("backup_reminder_period", period.getCode());
    }

    /**
     * Null until set.
     */
    public Long getLastShown() {
        return hasKey("last_shown") ? readLong("last_shown", 0) : null;
    }

    public void setLastShown(Long value) {
        if (value != null) {
            writeLong("last_shown", value);
        } else {
            removeKey("last_shown");
        }
    }

    public boolean isAnimationEnabled() {
        return readBoolean("animation_enabled", true);
    }

    /**
     * Whether a swipe to the right means the word is known.
     */
    public boolean isSwipeRightPositive() {
        return readBoolean("swipe_right_positive", true);
    }

    public SmartBookStatus getSmartBookStatus() {
        return SmartBookStatus.fromCode(readString("smart_book_status", ""), SmartBookStatus.ENABLE);
    }

    /**
     * The full learning interval in seconds: after it a word counts as completely learned. Kept
     * in days, 14 until the user picks another.
     */
    public long getDefaultInterval() {
        return getCompletelyLearnedIntervalDays() * 24L * 3600L;
    }

    public int getCompletelyLearnedIntervalDays() {
        return readInt("completely_learned_interval_days", 14);
    }

    public void setCompletelyLearnedIntervalDays(int days) {
        writeInt("completely_learned_interval_days", days);
    }

    /**
     * Whether transcriptions (romanization for some languages) are shown.
     */
    public boolean isRomanizationEnabled() {
        return readBoolean("romanization_enabled", true);
    }

    public void setRomanizationEnabled(boolean value) {
        writeBoolean("romanization_enabled", value);
    }

    /**
     * Premium bought in the app or given by the server plan.
     */
    public boolean isPremiumUser() {
        return new PurchasePreferences(preferences).hasAnyPremium();
    }

    public PremiumPlan getPlanState() {
        return isPremiumUser() ? PremiumPlan.PREMIUM : PremiumPlan.FREE;
    }

    /**
     * Whether the premium screen was ever shown (AppPreferences keeps it).
     */
    public boolean isPremiumViewed() {
        return new AppPreferences(preferences).isPremiumViewed();
    }

    public void setPremiumViewed() {
        new AppPreferences(preferences).setPremiumViewed(true);
    }

    /**
     * The per-course keys are listed for every course.
     */
    private static List<String> listKeys() {
        List<String> keys = new ArrayList<>(KEYS);
        for (LabelFormatter course : LabelFormatter.values()) {
            for (String key : COURSE_KEYS) {
                keys.add(key + "_" + course.getCode());
            }
        }
        return keys;
    }

    @Override
    List<String> getPreferenceKeys() {
        return PREFERENCE_KEYS;
    }
}
