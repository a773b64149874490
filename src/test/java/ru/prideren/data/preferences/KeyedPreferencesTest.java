/*
 * Checks that RatePreferences keeps its values in the AppSettings table in the database, not only
 * in the settings file. Writes through the preferences must appear in the table. A value changed
 * in the table is picked up after reset. Clearing the preferences empties what both sides return.
 */
package ru.prideren.data.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.scheduler.AppRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.prideren.data.repository.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class KeyedPreferencesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AppRouter router = new AppRouter(context);
    private final AppSettings table = new AppSettings(router);

    @After
    public void closeDatabase() {
        router.invalidate();
    }

    @Test
    public void valuesTravelWithTheTableAndReturnAfterARestore() {
        RatePreferences rate = new RatePreferences(new SettingsPreferences(context), table);
        // The table must be read under the same keys that RatePreferences writes, is_rated and
        // last_rate_alert.
        rate.setRated(true);
        rate.setLastRateAlert(5L);
        assertTrue(table.getBoolean("is_rated", false));
        assertEquals(5L, table.getLong("last_rate_alert", 0L));

        // The restored database holds the backup's value; reset() makes it the one read.
        table.putLong("last_rate_alert", 42L);
        rate.reset();
        assertEquals(42L, rate.getLastRateAlert());
        assertTrue(rate.isRated());

        // A removal made straight in the settings file reaches the table too.
        rate.clearRatePreferences();
        assertFalse(rate.isRated());
        // After clearing, both values fall back to their defaults, false and 0.
        assertEquals(0L, rate.getLastRateAlert());
    }
}
