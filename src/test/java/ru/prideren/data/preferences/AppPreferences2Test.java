package ru.prideren.data.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import app.notifications.SleepModeSettings;
import app.reminder.ReminderPeriod;
import app.scheduler.AppRouter;

import model.CardFace;
import model.Dictionary;
import model.Language;
import model.LanguageMode;
import model.ReviewMode;
import model.SpeechMode;
import model.StudyMode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.prideren.data.repository.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class AppPreferences2Test {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AppRouter router = new AppRouter(context);

    @After
    public void closeDatabase() {
        router.invalidate();
    }

    private AppPreferences2 create() {
        return new AppPreferences2(new SettingsPreferences(context), new AppSettings(router));
    }

    @Test
    public void storedChoicesReadBackInANewInstance() {
        AppPreferences2 preferences = create();
        preferences.setAppLocale(Language.UKRAINIAN);
        preferences.setLanguageMode(LanguageMode.DARK);
        preferences.setStudyMode(StudyMode.REVIEW_ONLY);
        preferences.setSpeechMode(SpeechMode.DISABLE);
        preferences.setReviewMode(ReviewMode.ALL);
        preferences.setPrimaryDeck(CardFace.RECOGNITION);
        preferences.setReminderPeriod(ReminderPeriod.NEVER);
        preferences.setSourceLanguage(new Dictionary(3L));
        preferences.setReminderWindow(new SleepModeSettings(false, "23:30", "06:15"));
        preferences.setReminderTime(1200L);
        preferences.setReminderTime(null);

        AppPreferences2 reread = create();
        assertEquals(Language.UKRAINIAN, reread.getAppLocale());
        assertEquals(LanguageMode.DARK, reread.getLanguageMode());
        assertEquals(StudyMode.REVIEW_ONLY, reread.getStudyMode());
        assertFalse(reread.isAutoSpeakEnabled());
        assertEquals(ReviewMode.ALL, reread.getReviewMode());
        assertEquals(CardFace.RECOGNITION, reread.getCardFace());
        assertEquals(ReminderPeriod.NEVER, reread.getReminderPeriod());
        assertEquals(Long.valueOf(3L), reread.getSourceLanguage().getId());
        SleepModeSettings window = reread.getReminderWindow();
        assertFalse(window.isEnabled());
        assertEquals(23, window.getStartHour());
        assertEquals(30, window.getStartMinute());
        assertEquals(6, window.getEndHour());
        assertEquals(15, window.getEndMinute());
        assertNull(reread.getReminderTime());
    }
}
