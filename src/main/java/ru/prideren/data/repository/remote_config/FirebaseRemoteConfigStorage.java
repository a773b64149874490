/*
 * Serves typed config values from Firebase Remote Config and tracks a fetch through a state
 * subject that callers can wait on. Every getter reads the key as a string and treats an empty
 * string as absent, returning null or the caller's default. fetch publishes PROGRESS, then SUCCESS
 * or FAILED when the Firebase task ends. waitForFetch turns the first finished state into a
 * Completable bounded by a timeout.
 */
package ru.prideren.data.repository.remote_config;

import android.app.Activity;

import io.reactivex.subjects.Subject;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import io.reactivex.CompletableSource;

import java.util.concurrent.TimeUnit;

public class FirebaseRemoteConfigStorage implements RemoteConfigStorage {

    private FirebaseRemoteConfig remoteConfig;

    /**
     * BehaviorSubject replays the latest state, so a waitForFetch that subscribes after the fetch
     * has ended still sees SUCCESS or FAILED. toSerialized lets listeners on different threads
     * call onNext.
     */
    private final Subject<State> state = io.reactivex.subjects.BehaviorSubject.createDefault(State.NOT_STARTED).toSerialized();

    public FirebaseRemoteConfigStorage() {
        remoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings settings =
                new FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(3600)
                        .build();
        remoteConfig.setConfigSettingsAsync(settings);
    }

    @Override
    public Boolean getBooleanOrNull(String key) {
        String value = remoteConfig.getString(key);
        // Boolean.parseBoolean is true only for "true" in any case, so a value such as "1" or
        // "yes" reads as false.
        if (value.isEmpty()) return null;
        else return Boolean.parseBoolean(value);
    }

    @Override
    public Integer getIntOrNull(String key) {
        String value = remoteConfig.getString(key);
        if (value.isEmpty()) return null;
        else try {
            // A value like "1.5" throws NumberFormatException and is reported as absent.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public String getStringOrNull(String key) {
        return getString(key, null);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        String value = remoteConfig.getString(key);
        if (value.isEmpty()) return defaultValue;
        else return Boolean.parseBoolean(value);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        String value = remoteConfig.getString(key);
        if (value.isEmpty()) return defaultValue;
        else try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Override
    public String getString(String key, String defaultValue) {
        String value = remoteConfig.getString(key);
        return value.isEmpty() ? defaultValue : value;
    }

    @Override
    public void fetch(Activity activity) {
        state.onNext(State.PROGRESS);
        // The completion listener is bound to the activity and is dropped when the activity stops,
        // so a fetch that ends after that leaves the state at PROGRESS until waiters time out. The
        // failure listener is not bound and still publishes FAILED.
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(activity, task -> onFetchComplete(task))
                .addOnFailureListener(e -> onFetchFailed(e));
    }

    private void onFetchComplete(Task<Boolean> task) {
        state.onNext(task.isSuccessful() ? State.SUCCESS : State.FAILED);
    }

    private void onFetchFailed(Exception e) {
        state.onNext(State.FAILED);
    }

    @Override
    public io.reactivex.Completable waitForFetch(int timeoutSec, boolean throwOnFailure) {
        // NOT_STARTED and PROGRESS are filtered out, so only the first SUCCESS or FAILED ends the
        // wait. With throwOnFailure false, every error, a timeout included, ends in completion;
        // with true, both FAILED and a timeout become FetchException.
        return state.filter(FirebaseRemoteConfigStorage::isFetchFinished)
                .firstOrError()
                .map(s -> checkFetchFailure(throwOnFailure, s))
                .timeout(timeoutSec, TimeUnit.SECONDS)
                .ignoreElement()
                .onErrorResumeNext(e -> fallbackOnError(throwOnFailure, e));
    }

    private static boolean isFetchFinished(State s) throws Exception {
        return s != State.PROGRESS && s != State.NOT_STARTED;
    }

    private static State checkFetchFailure(boolean throwOnFailure, State s) throws Exception {
        if (throwOnFailure && s == State.FAILED) throw new FetchException();
        return s;
    }

    private static CompletableSource fallbackOnError(boolean throwOnFailure, Throwable e) throws Exception {
        return throwOnFailure ?
                io.reactivex.Completable.error(new FetchException()) : io.reactivex.Completable.complete();
    }
}
