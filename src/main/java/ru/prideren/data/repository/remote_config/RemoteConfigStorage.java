package ru.prideren.data.repository.remote_config;

import android.app.Activity;

import io.reactivex.Completable;

/**
 * A source of remote config values. The getters return null (or the caller's default) for a key
 * the storage has no usable value for.
 */
public interface RemoteConfigStorage {

    Boolean getBooleanOrNull(String key);

    Integer getIntOrNull(String key);

    String getStringOrNull(String key);

    boolean getBoolean(String key, boolean defaultValue);

    int getInt(String key, int defaultValue);

    String getString(String key, String defaultValue);

    /**
     * Starts fetching fresh values; waitForFetch tells when the fetch has ended.
     */
    void fetch(Activity activity);

    /**
     * Completes once the fetch started by fetch has ended, or after timeoutSec seconds. With
     * throwOnFailure a failed or timed-out fetch ends in FetchException instead.
     */
    Completable waitForFetch(int timeoutSec, boolean throwOnFailure);

    /**
     * Progress of a storage's fetch.
     */
    enum State {
        NOT_STARTED,
        PROGRESS,
        SUCCESS,
        FAILED
    }

    /**
     * A fetch that failed, timed out, or brought no data.
     */
    class FetchException extends Exception {
        public FetchException() {
            super("Remote config fetch failed");
        }
    }
}
