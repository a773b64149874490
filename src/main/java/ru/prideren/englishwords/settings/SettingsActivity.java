/*
 * Builds a list of clickable rows and switches, keeps each one in a map by view id, and sends
 * every change either to the presenter or straight to appPreferences. A row click runs a chooser,
 * which stores an index handler in choiceHandlers under the dialog's tag and then shows the
 * dialog. When the user picks, onTargetSelected looks the handler up by that tag and runs it. The
 * presenter answers through the show methods, which write labels into the rows and states into the
 * switches. Every row must therefore exist before loadSettings is called at the end of onCreate.
 */
package ru.prideren.englishwords.settings;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.switchmaterial.SwitchMaterial;

import ads.AdsPreferences;

import analytics.Analytics;

import app.availability.FeatureAvailability;
import app.notifications.SleepModeSettings;
import app.scheduler.LabelFormatter;
import app.scheduler.WordEditContext;
import app.ui.EnumChoiceDialogs;
import app.ui.ProgressOverlay;
import app.ui.TtsEngineFinder;

import config.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.IntConsumer;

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

import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.englishwords.R;
import ru.prideren.englishwords.mvp.BaseMvpActivity;
import ru.prideren.englishwords.widget.ToastHelper;

import ui.dialog.NumberInputDialog;

/**
 * The settings: one row per setting, each choice made in a SelectionDialog, the daily goal in
 * DailyGoalSelectionDialog, quiet hours in SleepModeDialog and the review interval in
 * NumberInputDialog. The presenter stores each change and shows it back; quiet hours, the review
 * interval and romanization, which it has no setter for, are stored here. Studying one direction
 * only (a premium deck) is for premium users.
 */
public class SettingsActivity extends BaseMvpActivity<SettingsView, SettingsPresenter>
        implements SettingsView, SelectionDialog.TargetListener, DailyGoalSelectionDialog.GoalSelectionHost,
        SleepModeDialog.SleepModeHost, NumberInputDialog.NumberInputListener {

    /**
     * Offered font scales. A pick's index indexes this array directly, and fontScaleText labels
     * the entries 85%, 100%, 115% and 130%.
     */
    private static final float[] FONT_SCALES = {0.85f, 1f, 1.15f, 1.3f};

    /**
     * These fields have no access modifier, like the fields the injectors in this program set
     * directly. They are read only after the injection at the start of onCreate.
     */
    AdsPreferences adsPreferences;
    FeatureAvailability featureAvailability;
    Analytics analytics;
    AppConfig appConfig;
    AppSettingsPreferences appPreferences;
    TtsEngineFinder ttsEngineFinder;

    /**
     * Maps a dialog tag to the handler for the picked index. It is filled only when choose or
     * chooseEnum runs in this instance, and it is read by onTargetSelected.
     */
    private final Map<String, IntConsumer> choiceHandlers = new HashMap<>();
    /**
     * True only while onTargetSelected replays a row click, so the chooser registers its handler
     * without opening another dialog.
     */
    private boolean registeringOnly;
    /**
     * The show methods reach their views only through this map and the switches map, both keyed by
     * the id given to addRow or addSwitch.
     */
    private final Map<Integer, SelectionView> rows = new HashMap<>();
    private final Map<Integer, SwitchMaterial> switches = new HashMap<>();
    private LinearLayout list;
    private ProgressOverlay progressOverlay;
    /**
     * Empty until showLanguageMode supplies the modes, so a theme chooser opened before then lists
     * nothing.
     */
    private List<LanguageMode> themes = new ArrayList<>();
    /**
     * Null until showCourses passes a list; the course row gets its click listener at the same
     * moment.
     */
    private List<LabelFormatter> courses;

    public static Intent newIntent(Context context) {
        return new Intent(context, SettingsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first so that the injected fields read further down are already set.
        getAppComponent().injectSettingsActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setSupportActionBar((Toolbar) findViewById(R.id.common_toolbar));
        setTitle(R.string.settings_title);
        View root = findViewById(R.id.settings_root);
        // Pads the root by the system bar insets at top and bottom.
        setSystemBars((top, bottom) -> root.setPadding(0, top, 0, bottom));
        progressOverlay = new ProgressOverlay(this);
        list = findViewById(R.id.settings_list);

        // Rows and switches are added to the list in the order of these calls, which is their
        // order on screen.
        addRow(R.id.settings_app_language, R.string.settings_app_language, v -> chooseLanguage());
        addRow(R.id.settings_theme, R.string.settings_theme, v -> chooseTheme());
        addRow(R.id.settings_daily_goal, R.string.settings_daily_goal,
                v -> new DailyGoalSelectionDialog().show(getSupportFragmentManager(), "daily_goal"));
        addSwitch(R.id.settings_notifications, R.string.settings_notifications, getPresenter()::setNotifications);
        addRow(R.id.settings_quiet_hours, R.string.settings_quiet_hours,
                v -> new SleepModeDialog().show(getSupportFragmentManager(), "quiet_hours"));
        addRow(R.id.settings_reminder_time, R.string.settings_reminder_time, v -> chooseReminderTime());
        // A checked switch maps to AUTO and an unchecked one to DISABLE; the presenter shows the
        // stored mode back through showSpeechMode.
        addSwitch(R.id.settings_auto_speech, R.string.settings_auto_speech,
                on -> getPresenter().setSpeechMode(on ? SpeechMode.AUTO : SpeechMode.DISABLE));
        addRow(R.id.settings_tts_engine, R.string.settings_tts_engine, v -> chooseTtsEngine());
        // Each enum row passes its current preference as the preselected value, along with a
        // string array whose order must follow the enum's ordinals. enumLabel reads the same
        // array.
        addRow(R.id.settings_translation_mode, R.string.settings_translation_mode, v -> chooseEnum("translation_mode",
                R.string.settings_translation_mode, appPreferences.getTranslationMode(),
                R.array.settings_translation_modes, getPresenter()::setTranslationMode));
        addRow(R.id.settings_study_mode, R.string.settings_study_mode, v -> chooseEnum("study_mode",
                R.string.settings_study_mode, appPreferences.getStudyMode(),
                R.array.settings_study_modes, getPresenter()::setStudyMode));
        addRow(R.id.settings_review_mode, R.string.settings_review_mode, v -> chooseEnum("review_mode",
                R.string.settings_review_mode, appPreferences.getReviewMode(),
                R.array.settings_review_modes, getPresenter()::setReviewMode));
        // Both deck rows share one label array and send a pick through selectDeck, which may
        // refuse a premium deck.
        addRow(R.id.settings_primary_deck, R.string.settings_primary_deck, v -> chooseEnum("primary_deck",
                R.string.settings_primary_deck, appPreferences.getPrimaryDeck(),
                R.array.settings_decks, deck -> selectDeck(deck, getPresenter()::selectPrimaryDeck)));
        addRow(R.id.settings_secondary_deck, R.string.settings_secondary_deck, v -> chooseEnum("secondary_deck",
                R.string.settings_secondary_deck, appPreferences.getSecondaryDeck(),
                R.array.settings_decks, deck -> selectDeck(deck, getPresenter()::selectSecondaryDeck)));
        // Opens a number dialog prefilled with the stored number of days under the tag
        // completely_learned_interval; the entered number comes back in onNumberEntered.
        addRow(R.id.settings_completely_learned_interval, R.string.settings_review_interval_completely_learned,
                v -> NumberInputDialog.newInstance("completely_learned_interval",
                        getString(R.string.settings_review_interval_completely_learned),
                        appPreferences.getCompletelyLearnedIntervalDays(), 1, 365,
                        R.plurals.settings_review_interval_completely_learned_n_days, null, null)
                        .show(getSupportFragmentManager(), "completely_learned_interval"));
        addRow(R.id.settings_font_scale, R.string.settings_font_scale, v -> chooseFontScale());
        addSwitch(R.id.settings_hints, R.string.settings_hints, getPresenter()::setLearningHints);
        addSwitch(R.id.settings_vibration, R.string.settings_vibration, getPresenter()::setVibration);
        addSwitch(R.id.settings_shuffle, R.string.settings_shuffle, getPresenter()::setShuffle);
        addSwitch(R.id.settings_romanization, R.string.settings_show_transcription, appPreferences::setRomanizationEnabled);
        addSwitch(R.id.settings_autoplay, R.string.settings_autoplay, getPresenter()::setAutoplay);
        addSwitch(R.id.settings_pronunciation, R.string.settings_pronunciation,
                on -> getPresenter().setPronunciationMode(on ? PronunciationMode.SHOW : PronunciationMode.HIDE));
        // The course and language rows start with no click listener; only the course row can gain
        // one, in showCourses.
        addRow(R.id.settings_course, R.string.settings_course, null);
        addRow(R.id.settings_first_language, R.string.settings_first_language, null);
        addRow(R.id.settings_second_language, R.string.settings_second_language, null);
        addRow(R.id.settings_source_language, R.string.settings_source_language, null);
        // Hidden until showCourseLevel makes it visible.
        addRow(R.id.settings_course_level, R.string.settings_course_level, null).setVisibility(View.GONE);

        // Quiet hours, the interval, the TTS engine and the course name are read from preferences
        // here; the presenter fills the rows through the show methods once loadSettings runs.
        showQuietHours(appPreferences.getReminderWindow());
        rows.get(R.id.settings_completely_learned_interval).setValue(intervalText(appPreferences.getCompletelyLearnedIntervalDays()));
        rows.get(R.id.settings_tts_engine).setValue(engineLabel(appPreferences.getTtsEnginePackage()));
        rows.get(R.id.settings_course).setValue(appPreferences.getLanguage().getName());
        // Called last because the show callbacks look views up in the maps, and a view not yet
        // added has no entry there.
        getPresenter().loadSettings();
    }

    @Override
    protected boolean hasUpNavigation() {
        return true;
    }

    /**
     * A null listener adds no click listener. The row is returned so the caller can adjust it, as
     * onCreate does to hide the course level row.
     */
    private SelectionView addRow(int id, int titleRes, View.OnClickListener listener) {
        SelectionView row = (SelectionView) getLayoutInflater().inflate(R.layout.item_settings_row, list, false);
        row.setId(id);
        row.setTitle(titleRes);
        if (listener != null) {
            row.setOnClickListener(listener);
        }
        list.addView(row);
        rows.put(id, row);
        return row;
    }

    /**
     * The switch reports only the user's taps, not the state the presenter shows.
     */
    private void addSwitch(int id, int titleRes, Consumer<Boolean> listener) {
        SwitchMaterial row = (SwitchMaterial) getLayoutInflater().inflate(R.layout.item_settings_switch, list, false);
        row.setId(id);
        row.setText(titleRes);
        // The click fires after the switch has toggled, so isChecked is the new state the user
        // chose.
        row.setOnClickListener(v -> listener.accept(row.isChecked()));
        list.addView(row);
        switches.put(id, row);
    }

    /**
     * Opens a SelectionDialog of labels; the handler runs with the index the user picks.
     */
    private void choose(String tag, int titleRes, List<String> labels, int selected, IntConsumer handler) {
        // The handler is stored before the early return, so a click replayed by onTargetSelected
        // still registers it.
        choiceHandlers.put(tag, handler);
        if (registeringOnly) {
            return;
        }
        // The tag passed here comes back as the dialog's tag in onTargetSelected, which finds the
        // handler by it.
        EnumChoiceDialogs.showChoiceFragment(getSupportFragmentManager(), titleRes, labels, new ArrayList<>(),
                false, selected, null, true, tag);
    }

    /**
     * Builds the choices from the label array and the enum, with the current value's position as
     * the preselected index. The stored handler maps a picked index back to its enum value through
     * this same choices list.
     */
    private <T extends Enum<T>> void chooseEnum(String tag, int titleRes, T current, int labelsRes, Consumer<T> handler) {
        List<EnumChoiceDialogs.Choice<T>> choices = new ArrayList<>();
        int selected = EnumChoiceDialogs.populateFromResources(this, choices, current, labelsRes);
        choiceHandlers.put(tag, index -> handler.accept(choices.get(index).getValue()));
        if (registeringOnly) {
            return;
        }
        EnumChoiceDialogs.showSimpleChoiceDialog(this, titleRes, choices, selected, tag);
    }

    @Override
    public void onTargetSelected(SelectionDialog dialog, int target) {
        // If this instance holds no handler for the tag, the click of the row that the tag maps to
        // is replayed with registeringOnly set, which registers the handler without opening a
        // dialog. For example, tag theme replays the theme row and stores the handler over the
        // current themes.
        String tag = dialog.getTag();
        IntConsumer handler = choiceHandlers.get(tag);
        // choiceRowId returns View.NO_ID for an unknown tag, and rows has no such key, so that
        // pick is dropped.
        if (handler == null && tag != null && rows.containsKey(choiceRowId(tag))) {
            registeringOnly = true;
            try {
                rows.get(choiceRowId(tag)).callOnClick();
            } finally {
                // Reset in finally, so a chooser that throws cannot leave later clicks registering
                // handlers without showing a dialog.
                registeringOnly = false;
            }
            // Still null for the course row while it has no listener, because callOnClick then
            // runs nothing.
            handler = choiceHandlers.get(tag);
        }
        if (handler != null) {
            handler.accept(target);
        }
    }

    /**
     * Maps each chooser tag to its row id; these tags must match the ones passed to choose and
     * chooseEnum.
     */
    private int choiceRowId(String tag) {
        switch (tag) {
            case "app_language": return R.id.settings_app_language;
            case "theme": return R.id.settings_theme;
            case "course": return R.id.settings_course;
            case "tts_engine": return R.id.settings_tts_engine;
            case "font_scale": return R.id.settings_font_scale;
            case "translation_mode": return R.id.settings_translation_mode;
            case "study_mode": return R.id.settings_study_mode;
            case "review_mode": return R.id.settings_review_mode;
            case "primary_deck": return R.id.settings_primary_deck;
            case "secondary_deck": return R.id.settings_secondary_deck;
            default: return View.NO_ID;
        }
    }

    private void chooseLanguage() {
        List<String> labels = new ArrayList<>();
        // Labels follow Language.values() order, so the stored locale's ordinal is the preselected
        // index, and a picked index maps back through values().
        for (Language language : Language.values()) {
            labels.add(languageName(language));
        }
        choose("app_language", R.string.settings_app_language, labels, appPreferences.getAppLocale().ordinal(),
                index -> getPresenter().selectLanguage(Language.values()[index]));
    }

    private void chooseTheme() {
        List<String> labels = new ArrayList<>();
        for (LanguageMode mode : themes) {
            labels.add(mode.getName(this));
        }
        // indexOf gives -1 when the stored night mode is not among the offered modes.
        choose("theme", R.string.settings_theme, labels, themes.indexOf(appPreferences.getNightMode()),
                index -> getPresenter().selectLanguageMode(themes.get(index)));
    }

    private void chooseCourse() {
        List<String> labels = new ArrayList<>();
        for (LabelFormatter course : courses) {
            labels.add(course.getName());
        }
        // Preselects the stored language's position in the course list, and sends a pick to the
        // presenter's selectCourse.
        choose("course", R.string.settings_course, labels, courses.indexOf(appPreferences.getLanguage()),
                index -> getPresenter().selectCourse(courses.get(index)));
    }

    /**
     * The device's default engine first, then the installed ones.
     */
    private void chooseTtsEngine() {
        // Engines are queried each time the chooser opens, so the list matches what is installed
        // at that moment.
        List<TtsEngineFinder.EngineInfo> engines = ttsEngineFinder.queryEngines();
        List<String> labels = new ArrayList<>();
        labels.add(getString(R.string.settings_tts_engine_default));
        int selected = 0;
        for (TtsEngineFinder.EngineInfo engine : engines) {
            labels.add(engine.label);
            if (engine.packageName.equals(appPreferences.getTtsEnginePackage())) {
                // For example, with engines A and B installed and B stored, the labels are
                // default, A, B and selected is 2. A stored package that is not installed keeps
                // the default at 0.
                selected = labels.size() - 1;
            }
        }
        choose("tts_engine", R.string.settings_tts_engine, labels, selected,
                index -> getPresenter().setTtsEnginePackage(index == 0 ? "" : engines.get(index - 1).packageName));
    }

    private void chooseFontScale() {
        List<String> labels = new ArrayList<>();
        int selected = 0;
        for (int i = 0; i < FONT_SCALES.length; i++) {
            labels.add(fontScaleText(FONT_SCALES[i]));
            // Exact float comparison, so a stored scale that is not in FONT_SCALES leaves index 0,
            // the 85% entry, preselected.
            if (FONT_SCALES[i] == appPreferences.getFontScale()) {
                selected = i;
            }
        }
        choose("font_scale", R.string.settings_font_scale, labels, selected, index -> {
            getPresenter().setFontScale(FONT_SCALES[index]);
            // The row shows the new scale right away, as well as the scale being stored.
            showFontScale(FONT_SCALES[index]);
        });
    }

    /**
     * The reminder time is kept as seconds from midnight.
     */
    private void chooseReminderTime() {
        Long time = appPreferences.getReminderTime();
        // Minutes come from the stored seconds, or 19:00 when nothing is stored. For example,
        // 27000 seconds gives 450 minutes, opened as 7:30 in the 24-hour picker.
        int minutes = time != null ? (int) (time / 60) : 19 * 60;
        // The picked time is sent back as seconds: 7:30 becomes (7 * 60 + 30) * 60 = 27000.
        new TimePickerDialog(this, (picker, hour, minute) -> getPresenter().setReminderTime((hour * 60L + minute) * 60),
                minutes / 60, minutes % 60, true).show();
    }

    private void selectDeck(CardFace deck, Consumer<CardFace> select) {
        // A non-premium user picking a premium deck gets a toast, and nothing is stored.
        if (deck.isPremium() && !analytics.isPremium()) {
            ToastHelper.showShortToast(R.string.settings_deck_premium, this);
        } else {
            select.accept(deck);
        }
    }

    private String languageName(Language language) {
        // Each language is named in itself, so code de gives Deutsch; SYSTEM gets the system label
        // instead.
        return language == Language.SYSTEM ? getString(R.string.settings_theme_system)
                : new Locale(language.getCode()).getDisplayLanguage(new Locale(language.getCode()));
    }

    /**
     * Course languages are named in English, so code de gives German.
     */
    private static String languageName(LanguageOption language) {
        return new Locale(language.getCode()).getDisplayLanguage(Locale.ENGLISH);
    }

    /**
     * Falls back to the default label when no installed engine has the package, which includes the
     * empty package stored for the default.
     */
    private String engineLabel(String packageName) {
        for (TtsEngineFinder.EngineInfo engine : ttsEngineFinder.queryEngines()) {
            if (engine.packageName.equals(packageName)) {
                return engine.label;
            }
        }
        return getString(R.string.settings_tts_engine_default);
    }

    private static String fontScaleText(float scale) {
        // Rounds to a whole percent, so 1.15f shows as 115%.
        return Math.round(scale * 100) + "%";
    }

    private String intervalText(int days) {
        // days both picks the plural form and fills in the number.
        return getResources().getQuantityString(R.plurals.settings_review_interval_completely_learned_n_days, days, days);
    }

    private void showQuietHours(SleepModeSettings settings) {
        // Enabled quiet hours show their start and end in the value format; disabled ones show the
        // off label.
        rows.get(R.id.settings_quiet_hours).setValue(settings.isEnabled()
                ? getString(R.string.settings_quiet_hours_value, settings.getStartTime(), settings.getEndTime())
                : getString(R.string.settings_off));
    }

    /**
     * Hiding uses GONE, so a hidden switch takes no space. setChecked does not fire the click
     * listener, so nothing is stored back.
     */
    private void setChecked(int id, boolean visible, boolean checked) {
        switches.get(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        switches.get(id).setChecked(checked);
    }

    private String enumLabel(Enum<?> value, int labelsRes) {
        // The array must list its labels in the enum's ordinal order; if it is shorter than the
        // enum, later constants throw.
        return getResources().getStringArray(labelsRes)[value.ordinal()];
    }

    @Override
    public Long getSavedGoal() {
        return appPreferences.getDailyGoal();
    }

    /**
     * No choice (the sheet swiped away) is no goal.
     */
    @Override
    public void saveGoal(Long value) {
        // Null becomes 0, which showDailyGoal displays as off.
        getPresenter().setDailyGoal(value != null ? value.intValue() : 0);
    }

    @Override
    public SleepModeSettings getSettings() {
        return appPreferences.getReminderWindow();
    }

    @Override
    public void saveSettings(SleepModeSettings settings) {
        // Stored directly and shown at once, without going through the presenter.
        appPreferences.setReminderWindow(settings);
        showQuietHours(settings);
    }

    @Override
    public void onNumberEntered(String dialogId, int number) {
        // dialogId is not checked, because this screen opens only one number dialog.
        appPreferences.setCompletelyLearnedIntervalDays(number);
        rows.get(R.id.settings_completely_learned_interval).setValue(intervalText(number));
    }

    @Override
    public void showFirstLanguage(LanguageOption lang) {
        rows.get(R.id.settings_first_language).setValue(languageName(lang));
    }

    @Override
    public void showDailyGoal(int goal) {
        // A goal above 0 shows as a count of new words; 0 or less shows off.
        rows.get(R.id.settings_daily_goal).setValue(goal > 0
                ? getResources().getQuantityString(R.plurals.achieved_goal_new_words, goal, goal)
                : getString(R.string.settings_off));
    }

    @Override
    public void showReminderTime(Long reminderTime) {
        // Converts seconds from midnight to HH:mm. For 27000, 27000 / 3600 gives 7 hours and 27000
        // / 60 % 60 gives 30 minutes, so the row shows 07:30; null shows off.
        rows.get(R.id.settings_reminder_time).setValue(reminderTime != null
                ? String.format(Locale.ENGLISH, "%02d:%02d", reminderTime / 3600, reminderTime / 60 % 60)
                : getString(R.string.settings_off));
    }

    @Override
    public void showFontScale(float fontScale) {
        rows.get(R.id.settings_font_scale).setValue(fontScaleText(fontScale));
    }

    @Override
    public void showRomanization(boolean isVisible, String title, boolean isEnabled) {
        // The presenter supplies the switch's title as well as its visibility and state.
        switches.get(R.id.settings_romanization).setText(title);
        setChecked(R.id.settings_romanization, isVisible, isEnabled);
    }

    @Override
    public void showHints(boolean isHintsEnabled) {
        setChecked(R.id.settings_hints, true, isHintsEnabled);
    }

    @Override
    public void showAutoplayAndSound(boolean isVisible, boolean isAutoplayEnabled) {
        setChecked(R.id.settings_autoplay, isVisible, isAutoplayEnabled);
    }

    @Override
    public void showPronunciation(boolean isVisible, PronunciationMode pronunciationMode) {
        setChecked(R.id.settings_pronunciation, isVisible, pronunciationMode == PronunciationMode.SHOW);
    }

    @Override
    public void showReviewMode(ReviewMode reviewMode) {
        rows.get(R.id.settings_review_mode).setValue(enumLabel(reviewMode, R.array.settings_review_modes));
    }

    @Override
    public void showVibration(boolean isVibrationEnabled) {
        setChecked(R.id.settings_vibration, true, isVibrationEnabled);
    }

    @Override
    public void showShuffle(boolean isShuffle) {
        setChecked(R.id.settings_shuffle, true, isShuffle);
    }

    @Override
    public void showNotifications(boolean isNotifications) {
        setChecked(R.id.settings_notifications, true, isNotifications);
    }

    @Override
    public void showLanguage(Language lang) {
        rows.get(R.id.settings_app_language).setValue(languageName(lang));
    }

    @Override
    public void showLanguageMode(LanguageMode languageMode, List<LanguageMode> modes) {
        // Replaces the list that chooseTheme offers, so a later theme pick indexes these modes.
        themes = modes;
        rows.get(R.id.settings_theme).setValue(languageMode.getName(this));
    }

    @Override
    public void showSecondLanguage(LanguageOption lang) {
        rows.get(R.id.settings_second_language).setValue(languageName(lang));
    }

    @Override
    public void showSpeechMode(SpeechMode mode) {
        setChecked(R.id.settings_auto_speech, true, mode == SpeechMode.AUTO);
    }

    @Override
    public void showSourceLanguage(Dictionary dict) {
        // A dictionary without an id shows the default source label instead of a code.
        rows.get(R.id.settings_source_language).setValue(dict.getId() != null ? dict.getCode()
                : getString(R.string.settings_source_language_default));
    }

    /**
     * Another course was chosen: its rows are loaded again.
     */
    @Override
    public void reloadSettings() {
        getPresenter().loadSettings();
    }

    @Override
    public void showCourseLevel(WordEditContext level) {
        // Reveals the row that onCreate hid.
        rows.get(R.id.settings_course_level).setVisibility(View.VISIBLE);
        rows.get(R.id.settings_course_level).setValue(level.getName());
    }

    @Override
    public void showPrimaryDeck(CardFace primaryDeck) {
        rows.get(R.id.settings_primary_deck).setValue(enumLabel(primaryDeck, R.array.settings_decks));
    }

    @Override
    public void showSecondaryDeck(CardFace secondaryDeck) {
        rows.get(R.id.settings_secondary_deck).setValue(enumLabel(secondaryDeck, R.array.settings_decks));
    }

    @Override
    public void showTtsEnginePackage(String enginePackage) {
        rows.get(R.id.settings_tts_engine).setValue(engineLabel(enginePackage));
    }

    /**
     * The course can be chosen once the presenter has offered more than one.
     */
    @Override
    public void showCourses(LabelFormatter course, List<LabelFormatter> courses) {
        // A null list leaves the row's click behaviour as it was and only updates the course name
        // shown.
        if (courses != null) {
            this.courses = courses;
            rows.get(R.id.settings_course).setOnClickListener(v -> chooseCourse());
        }
        rows.get(R.id.settings_course).setValue(course.getName());
    }

    @Override
    public void showStudyMode(StudyMode mode) {
        rows.get(R.id.settings_study_mode).setValue(enumLabel(mode, R.array.settings_study_modes));
    }

    @Override
    public void showTranslationMode(TranslationMode mode) {
        rows.get(R.id.settings_translation_mode).setValue(enumLabel(mode, R.array.settings_translation_modes));
    }

    @Override
    public void showProgress(boolean isShowProgress) {
        // Shows or hides the overlay as the presenter asks.
        progressOverlay.setProgressVisible(isShowProgress);
    }
}
