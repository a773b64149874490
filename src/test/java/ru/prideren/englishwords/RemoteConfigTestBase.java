package ru.prideren.englishwords;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.BeforeClass;

/**
 * The set-up of tests that change the remote config: the backend stand-in is started before the
 * app, and the config's values are put back after each test.
 */
public abstract class RemoteConfigTestBase {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestApp.backend();
    }

    @After
    public void resetRemoteConfig() {
        FirebaseRemoteConfig.getInstance().reset();
    }
}
