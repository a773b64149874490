/*
 * Lists what SettingsPresenter can push to the settings screen: one method per setting row, plus a
 * reload and a progress toggle. Each show method receives the value to display. In methods with an
 * isVisible flag, a false value hides the row, and the other arguments then carry no meaning.
 */
package ru.prideren.englishwords.settings;

import app.scheduler.LabelFormatter;
import app.scheduler.WordEditContext;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import java.util.List;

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

interface SettingsView extends MvpView {
    void showFirstLanguage(LanguageOption lang);
    void showDailyGoal(int goal);
    void showReminderTime(Long reminderTime);
    void showFontScale(float fontScale);
    /**
     * title is the label chosen by script code; the presenter passes an empty title when isVisible
     * is false.
     */
    void showRomanization(boolean isVisible, String title, boolean isEnabled);
    void showHints(boolean isHintsEnabled);
    void showAutoplayAndSound(boolean isVisible, boolean isAutoplayEnabled);
    void showPronunciation(boolean isVisible, PronunciationMode pronunciationMode);
    void showReviewMode(ReviewMode reviewMode);
    void showVibration(boolean isVibrationEnabled);
    void showShuffle(boolean isShuffle);
    void showNotifications(boolean isNotifications);
    void showLanguage(Language lang);
    /**
     * Receives the current mode together with the full sorted list to choose from.
     */
    void showLanguageMode(LanguageMode languageMode, List<LanguageMode> modes);
    void showSecondLanguage(LanguageOption lang);
    void showSpeechMode(SpeechMode mode);
    void showSourceLanguage(Dictionary dict);
    /**
     * Called after a course change, once the language and deck rows have been updated.
     */
    void reloadSettings();
    void showCourseLevel(WordEditContext level);
    void showPrimaryDeck(CardFace primaryDeck);
    void showSecondaryDeck(CardFace secondaryDeck);
    void showTtsEnginePackage(String enginePackage);
    void showCourses(LabelFormatter course, List<LabelFormatter> courses);
    void showStudyMode(StudyMode mode);
    void showTranslationMode(TranslationMode mode);
    /**
     * Called with true before a deck update and with false after it, only when a premium deck
     * takes part.
     */
    void showProgress(boolean isShowProgress);
}
