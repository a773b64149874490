/*
 * Drives the settings screen and checks the effect of each setting elsewhere in the app. The
 * settings covered are the theme across reopening and recreation, the premium-only single study
 * direction, quiet hours, shuffle, vibration, font scale, study mode and reminder time. Selection
 * dialogs are found by fragment tag and the time pickers through ShadowDialog. Reminders are fired
 * by broadcasting to WordsToReviseReceiver at set local hours, and the posted notifications are
 * then checked. Study-screen checks step the main looper's clock so card animations finish.
 */
package ru.prideren.englishwords.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.IdResources;
import app.scheduler.AppRouter;
import app.scheduler.ProductId;
import app.scheduler.QueueState;
import app.word.WordCardViewHolder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import model.StudyMode;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVibrator;

import ru.prideren.data.preferences.PurchasePreferences;
import ru.prideren.data.preferences.SettingsPreferences;
import ru.prideren.englishwords.R;
import ru.prideren.englishwords.TestApp;
import ru.prideren.englishwords.VocabularyScreens;
import ru.prideren.englishwords.WordsToReviseReceiver;
import ru.prideren.englishwords.main.MainActivity;
import ru.prideren.englishwords.word.WordCardDeckView;
import ru.prideren.englishwords.word.activity.WordActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * The default zone is captured when each test instance is made and put back after the test.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @BeforeClass
    public static void startBackend() throws Exception {
        TestApp.backend();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void chosenThemeIsStoredAndShownAgain() {
        SettingsActivity settings = openFromMenu();
        settings.findViewById(R.id.settings_theme).performClick();
        pick(settings, "theme", "Dark");

        SettingsActivity reopened = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // A newly built screen shows the stored theme, so the choice outlived the first screen.
        assertEquals("Dark", valueOf(reopened, R.id.settings_theme));
    }

    @Test
    public void aThemeChosenAfterTheScreenIsRecreatedIsStored() {
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        settings.get().findViewById(R.id.settings_theme).performClick();
        // The dialog must exist before recreate() so it is restored into the new activity, where
        // pick() finds it.
        TestApp.idleUntil(() -> settings.get().getSupportFragmentManager().findFragmentByTag("theme") != null);
        settings.recreate();
        pick(settings.get(), "theme", "Dark");

        SettingsActivity reopened = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Dark", valueOf(reopened, R.id.settings_theme));
    }

    @Test
    public void studyingOneDirectionOnlyIsRefusedWithoutPremium() {
        SettingsActivity settings = openFromMenu();
        settings.findViewById(R.id.settings_primary_deck).performClick();
        pick(settings, "primary_deck", "Czech to English only");

        // Without premium the choice is refused with a toast, and a reopened screen still shows
        // both directions.
        assertEquals(settings.getString(R.string.settings_deck_premium), VocabularyScreens.latestToast());
        SettingsActivity reopened = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Both directions", valueOf(reopened, R.id.settings_primary_deck));
    }

    @Test
    public void studyingOneDirectionCopiesItOntoTheOtherForAPremiumUser() {
        // Premium bought; the screen is opened by itself, as the main screen would ask the stand-in
        // store, which owns nothing, and take premium back.
        new PurchasePreferences(new SettingsPreferences(TestApp.app())).setBoughtProductId(ProductId.FOREVER_400);
        AppRouter router = new AppRouter(TestApp.app());
        // Seconds, matching the TS_ columns.
        long dayAgo = System.currentTimeMillis() / 1000 - 86400;
        // oheň was learned from Czech to English.
        router.getSession().getDatabase().execSQL("UPDATE WORD SET QUEUE_RECOGNITION = ?, TS_LAST_RECOGNITION = ?,"
                        + " INTERVAL_RECOGNITION = 86400, STEP_RECOGNITION = 2, EF_RECOGNITION = 2.75,"
                        + " FAILS_RECOGNITION = 1 WHERE WORD = 'oheň'",
                new Object[] {QueueState.LEARNED.getCode(), dayAgo});
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.settings_primary_deck).performClick();
        pick(settings, "primary_deck", "Czech to English only");
        // The test waits for the row to show the new value, which happens once the copy has been
        // applied.
        TestApp.idleUntil(() -> "Czech to English only".equals(valueOf(settings, R.id.settings_primary_deck)));

        // The six reproduction columns are joined with '/' so one string compare checks them all
        // against the recognition values written above.
        try (Cursor word = router.getSession().getDatabase().rawQuery("SELECT QUEUE_REPRODUCTION || '/'"
                + " || TS_LAST_REPRODUCTION || '/' || INTERVAL_REPRODUCTION || '/' || STEP_REPRODUCTION || '/'"
                + " || EF_REPRODUCTION || '/' || FAILS_REPRODUCTION FROM WORD WHERE WORD = 'oheň'", null)) {
            word.moveToFirst();
            assertEquals(QueueState.LEARNED.getCode() + "/" + dayAgo + "/86400/2/2.75/1", word.getString(0));
        }
        // The test's router is invalidated once the word has been read back.
        router.invalidate();
    }

    @Test
    public void quietHoursSetThereSilenceAReminder() {
        SettingsActivity settings = openFromMenu();
        settings.findViewById(R.id.settings_notifications).performClick();
        settings.findViewById(R.id.settings_quiet_hours).performClick();
        TestApp.idleUntil(() -> settings.getSupportFragmentManager().findFragmentByTag("quiet_hours") != null);
        // The time rows live in the dialog fragment's own view, not in the activity's.
        View sheet = ((DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("quiet_hours")).requireView();
        setTime(sheet, R.id.settings_notifications_sleep_mode_start_wrapper, 9);
        setTime(sheet, R.id.settings_notifications_sleep_mode_end_wrapper, 12);
        ((ViewGroup) sheet.findViewById(R.id.settings_notifications_sleep_mode_buttons)).getChildAt(1).performClick();
        // The row shows 24-hour times separated by an en dash.
        assertEquals("09:00 – 12:00", valueOf(settings, R.id.settings_quiet_hours));

        // Three words are due: at 10:00, within these quiet hours, no reminder comes; at 13:00 one does.
        TestApp.threeWordsDue();
        remindAtThenAt(settings, 10, 13);
    }

    @Test
    public void studySettingsChangeTheStudyScreenAndTheGoalReminder() {
        SettingsActivity settings = openFromMenu();
        settings.findViewById(R.id.settings_notifications).performClick();
        settings.findViewById(R.id.settings_shuffle).performClick();
        // This first click turns vibration off. The click further down turns it on again.
        settings.findViewById(R.id.settings_vibration).performClick();
        settings.findViewById(R.id.settings_font_scale).performClick();
        pick(settings, "font_scale", "130%");
        settings.findViewById(R.id.settings_study_mode).performClick();
        pick(settings, "study_mode", "New words only");
        // The reminder-time row sits on the screen itself, so the content view is the root
        // searched.
        setTime(settings.findViewById(android.R.id.content), R.id.settings_reminder_time, 11);
        TestApp.idleUntil(() -> "11:00".equals(valueOf(settings, R.id.settings_reminder_time)));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(IdResources.start_menu_learn_button).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The chosen study mode travels to WordActivity as the "mode" extra.
        assertEquals(StudyMode.NEW_ONLY, next.getSerializableExtra("mode"));
        WordActivity study = Robolectric.buildActivity(WordActivity.class, next).setup().get();

        // Eight of the nine new words, each known at once, come out of id order.
        List<String> seen = new ArrayList<>();
        // No click is needed on the first pass; each later pass marks the shown word known and
        // waits for a word not yet seen.
        for (int i = 0; i < 8; i++) {
            if (i > 0) {
                card(study).swipeRightButton.performClick();
            }
            waitFor(() -> card(study) != null && card(study).wordView.length() > 0
                    && !seen.contains(card(study).wordView.getText().toString()));
            seen.add(card(study).wordView.getText().toString());
        }
        // Shuffle is on, so the eight words must not come out in the listed id order.
        assertNotEquals(Arrays.asList("oheň", "vidět", "hledat", "další", "celý", "podle", "teprve", "výběr"), seen);
        // Font scale 130% multiplies the large text size by 1.3, within 0.01.
        assertEquals(study.getResources().getDimension(R.dimen.text_size_large) * 1.3f, card(study).wordView.getTextSize(), 0.01f);

        // No vibration while it is off; turned on, "don't know" vibrates (and one word is learned today).
        ShadowVibrator vibrator = shadowOf((Vibrator) study.getSystemService(Context.VIBRATOR_SERVICE));
        // Vibration was off during the eight swipes, so no time has been recorded.
        assertEquals(0, vibrator.getMilliseconds());
        settings.findViewById(R.id.settings_vibration).performClick();
        card(study).swipeLeftButton.performClick();
        // "Don't know" moves on to a new word, and the vibrator then reports some duration.
        waitFor(() -> !seen.contains(card(study).wordView.getText().toString()));
        assertTrue(vibrator.getMilliseconds() > 0);

        // The goal reminder is held back at 10:xx and comes at 11:xx.
        remindAtThenAt(settings, 10, 11);
    }

    /**
     * The card the study screen's new-words page shows.
     */
    private static WordCardViewHolder card(WordActivity study) {
        // The page fragment and its view can both be missing while the screen is loading. Null is
        // returned then, and the waitFor conditions check for it.
        Fragment page = study.getSupportFragmentManager().findFragmentByTag("f0");
        return page == null || page.getView() == null ? null
                : ((WordCardDeckView) page.getView().findViewById(IdResources.word_card_deck_view)).getWordHolder();
    }

    /**
     * Runs the main looper, its clock moving on (for the card animations), until the condition holds.
     */
    private static void waitFor(BooleanSupplier condition) {
        TestApp.idleUntil(() -> {
            // Each step moves the looper's clock 100 ms, so animations posted with delays get to
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /**
     * The reminder's alarm goes off at silentHour:xx, posting nothing, then at postingHour:xx, posting.
     */
    private static void remindAtThenAt(SettingsActivity settings, int silentHour, int postingHour) {
        NotificationManager notifications = settings.getSystemService(NotificationManager.class);
        TestApp.localTimeIs(silentHour);
        // The broadcast fires the reminder as its alarm would, at the hour set by localTimeIs.
        settings.sendBroadcast(new Intent(settings, WordsToReviseReceiver.class));
        long end = System.currentTimeMillis() + 1500;
        // The test gives the receiver 1500 ms before checking that nothing was posted, so a late
        // notification would still be caught.
        TestApp.idleUntil(() -> System.currentTimeMillis() > end);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        TestApp.localTimeIs(postingHour);
        settings.sendBroadcast(new Intent(settings, WordsToReviseReceiver.class));
        // At the posting hour, the wait ends once any notification appears.
        TestApp.idleUntil(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
    }

    /**
     * The settings screen as the user reaches it: the main screen's menu page, its Settings entry.
     */
    private static SettingsActivity openFromMenu() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup entries = main.findViewById(IdResources.menu_entries);
        // The loop doesn't stop at a match, so every entry labelled Settings is clicked. The next
        // started activity is the one used.
        for (int i = 0; i < entries.getChildCount(); i++) {
            if (((TextView) entries.getChildAt(i)).getText().toString().equals("Settings")) {
                entries.getChildAt(i).performClick();
            }
        }
        Intent next = shadowOf(main).getNextStartedActivity();
        // The screen is built from the intent the menu sent, as a user's tap would open it.
        return Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
    }

    private static void pick(SettingsActivity settings, String tag, String label) {
        // The dialog fragment is added asynchronously, so it is looked up by tag only after it
        // appears.
        TestApp.idleUntil(() -> settings.getSupportFragmentManager().findFragmentByTag(tag) != null);
        RecyclerView options = ((DialogFragment) settings.getSupportFragmentManager().findFragmentByTag(tag))
                .requireView().findViewById(IdResources.selection_dialog_recycler);
        // Only the laid-out rows of the RecyclerView are searched, so the label must be among the
        // visible options.
        for (int i = 0; i < options.getChildCount(); i++) {
            TextView title = options.getChildAt(i).findViewById(IdResources.selection_option_title);
            if (title != null && title.getText().toString().equals(label)) {
                options.getChildAt(i).performClick();
            }
        }
        // The dialog's removal marks the choice as handled.
        TestApp.idleUntil(() -> settings.getSupportFragmentManager().findFragmentByTag(tag) == null);
    }

    private static void setTime(View sheet, int rowId, int hour) {
        sheet.findViewById(rowId).performClick();
        // The row's click opens a TimePickerDialog, which is the latest dialog shown.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime(hour, 0) sets the whole hour, and the positive button confirms it.
        picker.updateTime(hour, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String valueOf(SettingsActivity settings, int rowId) {
        // The row is a SelectionView, and its value is the text shown for the current choice.
        return ((SelectionView) settings.findViewById(rowId)).getValue();
    }
}
