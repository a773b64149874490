// Stand-in for Firebase Remote Config (not served here): a config that keeps the values set on it
// (setDefaultsAsync, as tests do) and answers fetches at once without a network. A key with no
// value reads as "", as with the real library.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> values = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /** Keeps each value as its string form; a later call overrides earlier values of the same keys. */
    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            values.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return Tasks.forResult(null);
    }

    /** Drops every value set so far. */
    public synchronized Task<Void> reset() {
        values.clear();
        return Tasks.forResult(null);
    }

    public synchronized String getString(String key) {
        String value = values.get(key);
        return value != null ? value : "";
    }

    /** There is nothing remote to fetch: the task succeeds at once with the values already held. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(true);
    }
}
