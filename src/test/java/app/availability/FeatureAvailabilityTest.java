/*
 * Checks how the pictures feature's availability follows the remote-config mode, the trial count
 * and a bought product. Each check writes a fresh config map into app preferences and rebuilds the
 * whole chain (account repository, analytics, app config, availability), so the result reflects
 * the preferences as they stand at that moment. The downloaded-pictures count and the bought
 * product stay in preferences from one check to the next within the test.
 */
package app.availability;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import analytics.Analytics;

import app.scheduler.ProductId;

import config.AppConfigFactory;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import purchase.PurchaseSource;

import ru.prideren.data.preferences.AccountPreferences;
import ru.prideren.data.preferences.AppPreferences;
import ru.prideren.data.preferences.PurchasePreferences;
import ru.prideren.data.preferences.SettingsPreferences;
import ru.prideren.data.repository.AccountRepository;
import ru.prideren.data.repository.remote_config.RemoteConfigStorageFactory;

@RunWith(RobolectricTestRunner.class)
public class FeatureAvailabilityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SettingsPreferences settings = new SettingsPreferences(context);
    private final AppPreferences preferences = new AppPreferences(settings);
    private final PurchasePreferences purchases = new PurchasePreferences(settings);

    @Test
    public void picturesFollowPremiumModeAndTrialCount() {
        // Before any pictures count is stored, paid mode gives NOT_AVAILABLE; once 2 is stored it
        // gives AVAILABLE, so the stored count matters even in paid mode.
        assertEquals(FeatureAvailability.Availability.NOT_AVAILABLE, picturesIn("paid"));
        preferences.setDownloadedPicturesCount(2);
        assertEquals(FeatureAvailability.Availability.AVAILABLE, picturesIn("paid"));
        assertEquals(FeatureAvailability.Availability.AVAILABLE, picturesIn("trial"));
        // With a trial of 3, a count of 2 is still under the limit and a count of 3 reaches it,
        // giving LIMIT_REACHED; free mode stays AVAILABLE at that count.
        preferences.setDownloadedPicturesCount(3);
        assertEquals(FeatureAvailability.Availability.LIMIT_REACHED, picturesIn("trial"));
        assertEquals(FeatureAvailability.Availability.AVAILABLE, picturesIn("free"));
        // Recording a bought product makes the trial mode AVAILABLE again at the same count of 3.
        purchases.setBoughtProductId(ProductId.FOREVER_400);
        assertEquals(FeatureAvailability.Availability.AVAILABLE, picturesIn("trial"));
    }

    /** The pictures' availability with the server's cached remote config giving this mode and a trial of 3. */
    private FeatureAvailability.Availability picturesIn(String mode) {
        Map<String, String> config = new HashMap<>();
        config.put("pictures_mode", mode);
        config.put("trial_pictures_count", "3");
        preferences.setServerRemoteConfig(config);
        // The service supplier returns null, so this repository has no network service behind it.
        AccountRepository account = new AccountRepository(() -> null, new AccountPreferences(settings), purchases);
        Analytics premium = new Analytics(null, new PurchaseSource(account, purchases), account, null);
        return FeatureAvailabilityFactory.newFeatureAvailability(premium, preferences,
                AppConfigFactory.newInstance(context, RemoteConfigStorageFactory.create(null, preferences), account))
                .getAvailability();
    }
}
