package ru.prideren.englishwords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import app.scheduler.AppRouter;
import app.scheduler.QueueState;

import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.prideren.data.preferences.AppPreferences2;
import ru.prideren.data.preferences.NotificationPreferences;
import ru.prideren.data.preferences.SettingsPreferences;
import ru.prideren.data.repository.AppSettings;
import ru.prideren.englishwords.main.MainActivity;
import ru.prideren.englishwords.main.MainActivityBase;

@RunWith(RobolectricTestRunner.class)
public class WordsToReviseReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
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
        zone = TimeZone.getDefault();
        AppRouter router = new AppRouter(app);
        new AppPreferences2(new SettingsPreferences(app), new AppSettings(router)).setNotifications(true);
        long twoDaysAgo = System.currentTimeMillis() / 1000 - 2 * 86400;
        router.getSession().getDatabase().execSQL("UPDATE WORD SET QUEUE_RECOGNITION = ?, QUEUE_REPRODUCTION = ?,"
                        + " TS_LAST_RECOGNITION = ?, TS_LAST_REPRODUCTION = ?, INTERVAL_RECOGNITION = ?,"
                        + " INTERVAL_REPRODUCTION = ? WHERE WORD IN (?, ?, ?)",
                new Object[] {QueueState.LEARNED.getCode(), QueueState.LEARNED.getCode(), twoDaysAgo, twoDaysAgo,
                        86400, 86400, "oheň", "vidět", "hledat"});
        router.invalidate();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void wordsDuePostOneNotificationOpeningReviewMode() {
        localTimeIs(10);
        app.sendBroadcast(new Intent(app, WordsToReviseReceiver.class));

        TestApp.idleUntil(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        Intent opened = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(MainActivityBase.NotificationMode.REVIEW_WORDS, opened.getSerializableExtra("from_notification_mode"));
    }

    @Test
    public void quietHoursPostNone() {
        localTimeIs(23); // inside the default quiet hours, 22:00 to 07:00
        assertNonePosted();
    }

    @Test
    public void theCooldownPostsNoneSoonAfterTheLast() {
        localTimeIs(10);
        // 30 minutes ago, inside the default cooldown of 90 minutes
        new NotificationPreferences(new SettingsPreferences(app))
                .setLastWordsReviewNotification(System.currentTimeMillis() / 1000 - 30 * 60);
        assertNonePosted();
    }

    private void assertNonePosted() {
        app.sendBroadcast(new Intent(app, WordsToReviseReceiver.class));
        long end = System.currentTimeMillis() + 1500;
        TestApp.idleUntil(() -> System.currentTimeMillis() > end);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    /**
     * A zone in which it is now hour:xx.
     */
    private static void localTimeIs(int hour) {
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        int offset = Math.floorMod(hour - utcHour + 12, 24) - 12;
        TimeZone.setDefault(new SimpleTimeZone(offset * 3600_000, "test"));
    }
}
