/*
 * Builds the app's remote config storage as a composite of a Firebase-backed source and a
 * server-backed source that uses the given API and preferences.
 */
package ru.prideren.data.repository.remote_config;

import config.CompositeRemoteConfigStorage;

import ru.prideren.data.api.config.RemoteConfigService;
import ru.prideren.data.preferences.AppPreferences;

public class RemoteConfigStorageFactory {

    public static RemoteConfigStorage create(RemoteConfigService api, AppPreferences preferences) {
        return new CompositeRemoteConfigStorage(new FirebaseRemoteConfigStorage(),
                new ServerRemoteConfigStorage(api, preferences));
    }
}
