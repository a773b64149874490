/*
 * Sends WordsToReviseReceiver a broadcast and checks whether it posts a words-to-revise
 * notification. Before each test, notifications are switched on and three words are made due; each
 * test then moves the default time zone so that local time is 10:xx, and the saved zone is put
 * back afterwards. One test expects a single notification that opens MainActivity in review mode.
 * The other records a notification sent 30 minutes earlier and expects nothing to be posted.
 */
package ru.prideren.englishwords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import app.scheduler.AppRouter;

import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.data.preferences.NotificationPreferences;
import ru.prideren.data.preferences.SettingsPreferences;
import ru.prideren.data.repository.AppSettings;
import ru.prideren.englishwords.main.MainActivity;
import ru.prideren.englishwords.main.MainActivityBase;

@RunWith(RobolectricTestRunner.class)
public class WordsToReviseReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Robolectric's shadow of this manager records every notification the app posts, so the tests
     * read them from it.
     */
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);
    private TimeZone zone;

    @BeforeClass
    public static void startBackend() throws Exception {
        TestApp.backend();
    }

    /**
     * Notifications are on, and three words of "Common words" (being learned) were due yesterday.
     */
    @Before
    public void wordsAreDue() {
        // Saved before any test calls localTimeIs, which replaces the JVM-wide default zone.
        zone = TimeZone.getDefault();
        new AppSettingsPreferences(new SettingsPreferences(app), new AppSettings(new AppRouter(app))).setNotifications(true);
        TestApp.threeWordsDue();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void wordsDuePostOneNotificationOpeningReviewMode() {
        // Both tests use the same local hour, so the only difference between them is when the last
        // notification was sent.
        TestApp.localTimeIs(10);
        // An explicit intent naming the receiver class, so only that receiver handles it.
        app.sendBroadcast(new Intent(app, WordsToReviseReceiver.class));

        // The receiver posts asynchronously, so the test waits for the first notification before
        // counting them.
        TestApp.idleUntil(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        // The shadow of the notification's PendingIntent gives back the intent it wraps, which is
        // what a tap would open.
        Intent opened = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(MainActivityBase.NotificationMode.REVIEW_WORDS, opened.getSerializableExtra("from_notification_mode"));
    }

    @Test
    public void theCooldownPostsNoneSoonAfterTheLast() {
        TestApp.localTimeIs(10);
        // 30 minutes ago, inside the default cooldown of 90 minutes
        new NotificationPreferences(new SettingsPreferences(app))
                .setLastWordsReviewNotification(System.currentTimeMillis() / 1000 - 30 * 60);
        // Records that a notification was sent 30 minutes earlier, then expects no new one to be
        // posted.
        assertNonePosted();
    }

    private void assertNonePosted() {
        app.sendBroadcast(new Intent(app, WordsToReviseReceiver.class));
        // The absence of a notification can't be waited for, so the looper is pumped for a fixed
        // 1.5 s, well below idleUntil's five-second limit.
        long end = System.currentTimeMillis() + 1500;
        TestApp.idleUntil(() -> System.currentTimeMillis() > end);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
