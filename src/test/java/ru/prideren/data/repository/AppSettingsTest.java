package ru.prideren.data.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.scheduler.AppRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    @Test
    public void settingReadsBackAfterTheDatabaseIsReopened() {
        Context context = RuntimeEnvironment.getApplication();
        AppRouter router = new AppRouter(context);
        AppSettings settings = new AppSettings(router);
        settings.putLong("goal_words", 12L);
        settings.putBoolean("showcase_shown", true);
        settings.putFloat("speech_rate", 0.75f);

        router.invalidate();
        router.reload();
        AppSettings reopened = new AppSettings(router);

        assertTrue(reopened.hasKey("goal_words"));
        assertEquals(12L, reopened.getLong("goal_words", 0L));
        assertTrue(reopened.getBoolean("showcase_shown", false));
        assertEquals(0.75f, reopened.getFloat("speech_rate", 0f), 0f);
        assertEquals("fallback", reopened.getString("absent", "fallback"));
        router.invalidate();
    }
}
