package ru.prideren.englishwords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.time.Duration;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.prideren.data.preferences.AccountPreferences;
import ru.prideren.data.preferences.AppPreferences;
import ru.prideren.data.preferences.SettingsPreferences;

@RunWith(RobolectricTestRunner.class)
public class EnglishWordsAppTest {

    private final EnglishWordsApp app = TestApp.app();

    @BeforeClass
    public static void startBackend() throws Exception {
        TestApp.backend();
    }

    /**
     * One test, because ProcessLifecycleOwner outlives the test's app and keeps its observer: the
     * apps of earlier tests see the same lifecycle (their own jobs come and go too, before this
     * app's observer runs), so only the jobs left waiting count.
     */
    @Test
    public void discountJobIsQueuedForSignedInFreeUserOnly() throws Exception {
        TestApp.startProviders();
        AccountPreferences account = new AccountPreferences(new SettingsPreferences(app));
        AppPreferences preferences = new AppPreferences(new SettingsPreferences(app));
        account.setRewordAccessToken("token");

        leaveTheApp();
        assertEquals(1, waitingJobs());

        account.setRewordAccessToken(null);
        preferences.setDiscountPushText("-50% on premium");
        leaveTheApp();
        assertEquals(0, waitingJobs());
        assertNull(preferences.getDiscountPushText());
    }

    private long waitingJobs() throws Exception {
        List<WorkInfo> jobs = WorkManager.getInstance(app).getWorkInfosByTag("update_discount_job").get();
        return jobs.stream().filter(job -> job.getState() == WorkInfo.State.ENQUEUED).count();
    }

    /**
     * An activity starts and stops; the process counts as stopped a moment later.
     */
    private static void leaveTheApp() {
        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
