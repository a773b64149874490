/*
 * Tests the screen that promotes a companion app: an empty state appears without the Remote Config
 * promo key, and a single entry appears when the key names this screen. Clicking the entry opens
 * the app's store page while the package is absent from the PackageManager shadow. Once the app is
 * registered with a launcher activity, the same click starts it instead.
 */
package ru.prideren.englishwords.otherlangs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import ru.prideren.englishwords.R;
import ru.prideren.englishwords.RemoteConfigTestBase;
import ru.prideren.englishwords.TestApp;

@RunWith(RobolectricTestRunner.class)
public class OtherLangsActivityTest extends RemoteConfigTestBase {

    /**
     * This package name builds both the expected store URI and the launcher component registered
     * below.
     */
    private static final String SMART_BOOK = "com.kursx.smartbook";

    @Test
    public void thePromotedAppOpensWhereInstalledElseItsStorePage() {
        Activity nothing = Robolectric.buildActivity(OtherLangsActivity.class).setup().get();
        // With no promo default set, the screen shows its empty view.
        assertEquals(View.VISIBLE, nothing.findViewById(R.id.other_langs_empty).getVisibility());

        // The value names two places, start_menu and other_langs. This screen shows its entry once
        // it is present.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("smart_book_promo", "start_menu,other_langs"));
        Activity screen = Robolectric.buildActivity(OtherLangsActivity.class).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.other_langs_empty).getVisibility());
        ViewGroup entries = screen.findViewById(R.id.other_langs_entries);
        assertEquals(1, entries.getChildCount());
        assertEquals("Read books with translations", ((TextView) entries.getChildAt(0)).getText().toString());

        entries.getChildAt(0).performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The referrer is URL-encoded: %3D is "=", so the store sees utm_source=other_langs.
        assertEquals("market://details?id=" + SMART_BOOK + "&referrer=utm_source%3Dother_langs", store.getDataString());

        ComponentName launcher = new ComponentName(SMART_BOOK, SMART_BOOK + ".MainActivity");
        ShadowPackageManager packages = shadowOf(TestApp.app().getPackageManager());
        // Registering a MAIN/LAUNCHER activity for the package makes it resolvable as installed,
        // so the second click launches it.
        packages.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, filter);
        entries.getChildAt(0).performClick();
        assertEquals(launcher, shadowOf(screen).getNextStartedActivity().getComponent());
    }
}
