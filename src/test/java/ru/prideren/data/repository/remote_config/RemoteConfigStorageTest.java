/*
 * Checks that server remote-config values fetched by one RemoteConfigStorage are kept in
 * AppPreferences, so that a second storage built on the same preferences answers from them before
 * it fetches anything. The first storage fetches through a Retrofit RemoteConfigService pointed at
 * a local BackendServer, and the test pumps the main looper until that fetch ends. The second
 * storage is then read with keys that are set only on the server, set both on the server and as a
 * Firebase default, or set nowhere.
 */
package ru.prideren.data.repository.remote_config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import io.reactivex.observers.TestObserver;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import ru.prideren.data.api.config.RemoteConfigService;
import ru.prideren.data.preferences.AppPreferences;
import ru.prideren.data.preferences.SettingsPreferences;
import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigStorageTest {

    /**
     * A new server for each test instance; tearDown stops it.
     */
    private final BackendServer backend = new BackendServer();

    @After
    public void tearDown() {
        backend.stop();
        // Clears the Firebase default set below, so it can't leak into other tests that read the
        // shared FirebaseRemoteConfig instance.
        FirebaseRemoteConfig.getInstance().reset();
    }

    @Test
    public void serverValuesAreCachedAndAnswerWhereFirebaseHasNone() throws Exception {
        backend.putRemoteConfig("pictures_mode", "trial");
        backend.putRemoteConfig("free_words", "3");
        // The server says 3 and Firebase says 9 for the same key, so the read at the end shows
        // which source wins.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("free_words", 9));
        // start() both launches the server and gives the base URL that Retrofit is built against.
        RemoteConfigService service = new Retrofit.Builder()
                .baseUrl(backend.start())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(RemoteConfigService.class);
        // Both storages share these preferences, which are backed by the application, so they are
        // the only link between the first storage's fetch and the restarted one.
        AppPreferences preferences = new AppPreferences(new SettingsPreferences(RuntimeEnvironment.getApplication()));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        RemoteConfigStorage storage = RemoteConfigStorageFactory.create(service, preferences);
        storage.fetch(activity);
        TestObserver<Void> fetched = storage.waitForFetch(10, true).test();
        // Up to 500 rounds of 10 ms, about five seconds: each round runs what is queued on the
        // main looper and stops as soon as the fetch has completed or failed.
        for (int i = 0; i < 500 && fetched.completions() + fetched.errorCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails on an error as well as on a timeout.
        fetched.assertComplete();

        // The next start answers from the cached server values before any fetch.
        RemoteConfigStorage restarted = RemoteConfigStorageFactory.create(service, preferences);
        // Set only on the server, so the cached "trial" answers instead of the caller's "paid".
        assertEquals("trial", restarted.getString("pictures_mode", "paid"));
        assertFalse(restarted.getBoolean("android_ads_enabled", true));
        // 9 is the Firebase default, not the cached 3 or the fallback 5, so a Firebase value comes
        // before a cached server value.
        assertEquals(9, restarted.getInt("free_words", 5));
        // A key no source has falls through to the caller's fallback.
        assertEquals("paid", restarted.getString("no_such_key", "paid"));
    }
}
