/*
 * Combines the Firebase and server config storages behind one RemoteConfigStorage: every getter
 * asks them in a fixed order, Firebase first, and returns the first non-null value, falling back
 * to the caller's default or null only when neither has the key. So a key set in both storages
 * resolves to the Firebase value. Fetching is started on both storages, and waiting merges both
 * waits into one Completable.
 */
package config;

import android.app.Activity;

import io.reactivex.Completable;

import java.util.Arrays;
import java.util.List;

import ru.prideren.data.repository.remote_config.RemoteConfigStorage;
import ru.prideren.data.repository.remote_config.ServerRemoteConfigStorage;
import ru.prideren.data.repository.remote_config.FirebaseRemoteConfigStorage;

public class CompositeRemoteConfigStorage implements RemoteConfigStorage {

    private final FirebaseRemoteConfigStorage firstStorage;
    private final ServerRemoteConfigStorage secondStorage;
    /**
     * Lookup order for every getter; the two typed fields are kept as well because waitForFetch
     * treats each storage differently.
     */
    private final List<RemoteConfigStorage> storages;

    public CompositeRemoteConfigStorage(FirebaseRemoteConfigStorage firstStorage,
                                        ServerRemoteConfigStorage secondStorage) {
        this.storages = Arrays.asList(firstStorage, secondStorage);
        this.firstStorage = firstStorage;
        this.secondStorage = secondStorage;
    }

    @Override
    public Integer getIntOrNull(String key) {
        for (RemoteConfigStorage storage : storages) {
            Integer result = storage.getIntOrNull(key);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        for (RemoteConfigStorage storage : storages) {
            // Uses each storage's OrNull getter, so the first storage's own defaults can never
            // hide a value held by the second.
            final Boolean result = storage.getBooleanOrNull(key);
            if (result != null) {
                return result;
            }
        }
        return defaultValue;
    }

    @Override
    public int getInt(String key, int defaultValue) {
        for (RemoteConfigStorage storage : storages) {
            final Integer result = storage.getIntOrNull(key);
            if (result != null) {
                return result;
            }
        }
        return defaultValue;
    }

    @Override
    public Boolean getBooleanOrNull(String key) {
        for (RemoteConfigStorage storage : storages) {
            Boolean result = storage.getBooleanOrNull(key);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    @Override
    public String getStringOrNull(String key) {
        for (RemoteConfigStorage storage : storages) {
            String result = storage.getStringOrNull(key);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    @Override
    public String getString(String key, String defaultValue) {
        for (RemoteConfigStorage storage : storages) {
            final String result = storage.getStringOrNull(key);
            if (result != null) {
                return result;
            }
        }
        return defaultValue;
    }

    /**
     * Each storage gets its own limits. Firebase is waited for at most 4 seconds and never fails
     * the wait, so a timeout of 7 reaches Firebase as 4 while the server storage still gets 7.
     */
    @Override
    public Completable waitForFetch(int timeoutSec, boolean throwOnFailure) {
        // Completes once both waits complete, and fails as soon as either one signals an error.
        return Completable.merge(
                Arrays.asList(
                        firstStorage.waitForFetch(
                                Math.min(4, timeoutSec),
                                false
                        ),
                        secondStorage.waitForFetch(timeoutSec, throwOnFailure)
                )
        );
    }

    @Override
    public void fetch(Activity activity) {
        // Starts a fetch on each storage in lookup order without waiting for either.
        for (RemoteConfigStorage storage : storages) {
            storage.fetch(activity);
        }
    }
}
