/*
 * Checks the start menu of the main screen against the seeded vocabulary, the remote-config
 * premium prompt, the period-based statistics and the backup reminder snackbar. Each test prepares
 * state first (Remote Config defaults, shared preferences or rows in the LOG table) and only then
 * builds MainActivity, because the screen reads that state as it starts. Results appear
 * asynchronously, so every check first waits on TestApp.idleUntil for the relevant view to fill.
 */
package ru.prideren.englishwords.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.backup2.BackupScreen;
import app.resources.IdResources;
import app.scheduler.AppRouter;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.prideren.englishwords.RemoteConfigTestBase;
import ru.prideren.englishwords.TestApp;
import ru.prideren.englishwords.product.ProductActivity;
import ru.prideren.englishwords.word.activity.WordActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends RemoteConfigTestBase {

    @Test
    public void pagesShowTheSeed() {
        // setup() takes the activity through create, start and resume. The seed data arrives
        // later, so the views below start empty.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        TextView goal = main.findViewById(IdResources.start_menu_goal);
        TextView categories = main.findViewById(IdResources.start_menu_categories);
        TextView reviews = main.findViewById(IdResources.start_menu_review_count);
        // The test waits until all three texts are non-empty so that no assertion runs against a
        // half-loaded menu.
        TestApp.idleUntil(() -> categories.length() > 0 && reviews.length() > 0 && goal.length() > 0);
        assertEquals("0 of 10 new words today", goal.getText().toString());
        assertEquals("Learn some words first, then come back to review them", reviews.getText().toString());
        assertEquals("Common words\nDescribing things\nFood\nAnimals", categories.getText().toString());

        RecyclerView vocabulary = main.findViewById(IdResources.categories_list);
        // The test waits only for more than one row and not for exactly six, so a wrong count
        // fails the assertion below instead of leaving the wait spinning.
        TestApp.idleUntil(() -> vocabulary.getAdapter().getItemCount() > 1);
        // The seed's five categories and the row to add one.
        assertEquals(6, vocabulary.getAdapter().getItemCount());
        // The menu's title and its entries.
        assertEquals(7, ((ViewGroup) main.findViewById(IdResources.menu_entries)).getChildCount());
    }

    @Test
    public void theFirstClickIntoStudyingShowsPremiumOnceWhereTheConfigAsks() {
        // The flag is set as an in-app default before the activity is built, which is when the
        // screen reads it.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(
                Collections.singletonMap("android_show_premium_on_first_start_menu_click", "true"));
        // commit() writes synchronously, so the first-launch flag is stored before the activity
        // reads it.
        TestApp.app().getSharedPreferences("english_words_settings", Context.MODE_PRIVATE).edit()
                .putBoolean("first_launch", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The first click goes to the premium offer. The second click, with the offer already
        // shown once, goes straight to study.
        main.findViewById(IdResources.start_menu_learn_button).performClick();
        assertEquals(ProductActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(IdResources.start_menu_learn_button).performClick();
        assertEquals(WordActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void statisticsCountTheAnswersOfThePeriodChosen() {
        // Timestamps are in seconds, as CREATED_AT and LAST_SEEN hold them. The five bound values
        // fill the placeholders in row order.
        long now = System.currentTimeMillis() / 1000;
        long day = 86400;
        AppRouter router = new AppRouter(TestApp.app());
        // A word learned today, a learned word reviewed 3 days ago, a word known at first sight
        // 20 days ago and a word learned 400 days ago.
        router.getSession().getDatabase().execSQL("INSERT INTO LOG (CORRECT, NOTE, FIRST_SEEN, LAST_SEEN, INTERVAL,"
                        + " EASE, REVIEWS, CREATED_AT) VALUES (0, '1', 1, 0, 30, 250, 0, ?),"
                        + " (1, '2', 0, ?, 86400, 250, 2, ?), (1, '3', 1, 0, 0, 250, 0, ?), (0, '4', 1, 0, 30, 250, 0, ?)",
                new Object[] {now, now - 4 * day, now - 3 * day, now - 20 * day, now - 400 * day});
        router.invalidate();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        TextView totals = main.findViewById(IdResources.start_menu_totals);
        TestApp.idleUntil(() -> totals.length() > 0);
        // Trace of the default period: row 1 (today) counts as learned and row 2 (3 days ago) as a
        // review, giving days 2. The 20- and 400-day rows fall outside it.
        assertEquals("Learned 1 · reviews 1 · known 0 · days 2", totals.getText().toString());
        // With 30 days, row 3 (known at first sight 20 days ago) is added, so known 1 and days 3.
        assertEquals("Learned 1 · reviews 1 · known 1 · days 3", period(main, "30 days"));
        // With All, row 4 (learned 400 days ago) is added, so Learned 2 and days 4.
        assertEquals("Learned 2 · reviews 1 · known 1 · days 4", period(main, "All"));
    }

    @Test
    public void aBackupDueForTheChosenPeriodIsRemindedOfWithItsDateAndOpensTheBackupScreen() throws Exception {
        // Material's SnackbarManager is one for the JVM: a snackbar of an earlier test's screen
        // would keep this one waiting in its queue.
        Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager")
                .getDeclaredField("snackbarManager");
        // The static field is private, so reflection must open it before it can be cleared.
        snackbars.setAccessible(true);
        // Clearing the shared instance means the next snackbar gets a new manager with an empty
        // queue.
        snackbars.set(null, null);
        // Ten days is under the monthly period and over the weekly one, so only the second screen
        // below is due a reminder.
        long tenDaysAgo = System.currentTimeMillis() / 1000 - 10 * 86400;
        TestApp.app().getSharedPreferences("english_words_settings", Context.MODE_PRIVATE).edit()
                .putLong("last_backup_restore_ts", tenDaysAgo).putString("backup_reminder_period", "monthly").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The condition is always true: this only gives the screen's pending work a pass before
        // the missing snackbar is checked.
        TestApp.idleUntil(() -> true);
        assertNull(main.findViewById(com.google.android.material.R.id.snackbar_text));

        TestApp.app().getSharedPreferences("english_words_settings", Context.MODE_PRIVATE).edit()
                .putString("backup_reminder_period", "weekly").commit();
        MainActivity reminded = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApp.idleUntil(() -> reminded.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        // The expected text formats the stored seconds, times 1000, in the default locale's long
        // date style, as the screen must.
        assertEquals("Last backup: " + DateFormat.getDateInstance(DateFormat.LONG).format(new Date(tenDaysAgo * 1000)),
                ((TextView) reminded.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        reminded.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        // Clicking the snackbar's action opens the backup screen.
        assertEquals(BackupScreen.class.getName(), TestApp.nextScreen(reminded).getComponent().getClassName());
    }

    /**
     * The start menu's period segment chosen, the totals it shows once they change.
     */
    private static String period(MainActivity main, String label) {
        // The totals view is read before the click so the wait below can tell when the text has
        // changed.
        TextView totals = main.findViewById(IdResources.start_menu_totals);
        String before = totals.getText().toString();
        ArrayList<View> found = new ArrayList<>();
        // The segment is found by its visible label within the periods group, and the first match
        // is clicked.
        main.findViewById(IdResources.start_menu_periods).findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // This waits for the text to differ from before, so each period a caller picks must
        // produce different totals from the one shown.
        TestApp.idleUntil(() -> !totals.getText().toString().equals(before));
        return totals.getText().toString();
    }
}
