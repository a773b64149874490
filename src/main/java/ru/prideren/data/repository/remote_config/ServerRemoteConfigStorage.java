/*
 * Serves typed config values from a string map fetched from the app's server and persisted in
 * preferences, so the map from the last successful fetch is readable right after construction.
 * fetch runs the request on the IO scheduler and delivers on the main thread. On success it swaps
 * in the new map and stores it, publishing PROGRESS and then SUCCESS or FAILED through a replaying
 * subject. waitForFetch waits on that subject the same way the Firebase storage does. Only one
 * request runs at a time.
 */
package ru.prideren.data.repository.remote_config;

import android.app.Activity;
import android.text.TextUtils;

import io.reactivex.subjects.Subject;

import io.reactivex.CompletableSource;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import ru.prideren.data.api.ServerResponse;
import ru.prideren.data.api.config.RemoteConfigService;
import ru.prideren.data.preferences.AppPreferences;

public class ServerRemoteConfigStorage implements RemoteConfigStorage {

    private final RemoteConfigService service;
    private final AppPreferences preferences;
    private Map<String, String> values;

    private final Subject<State> state = io.reactivex.subjects.BehaviorSubject.createDefault(State.NOT_STARTED).toSerialized();
    /**
     * Non-null while a request is in flight. doFinally clears it after success, error or disposal,
     * which lets the next fetch start.
     */
    private io.reactivex.disposables.Disposable fetchTask;

    ServerRemoteConfigStorage(RemoteConfigService service, AppPreferences preferences) {
        this.service = service;
        this.preferences = preferences;
        this.values = preferences.getServerRemoteConfig();
    }

    @Override
    public Boolean getBooleanOrNull(String key) {
        String value = values.get(key);
        // TextUtils.isEmpty covers both a missing key, which gives null, and an empty value.
        if (TextUtils.isEmpty(value)) return null;
        else return Boolean.parseBoolean(value);
    }

    @Override
    public Integer getIntOrNull(String key) {
        String value = values.get(key);

        if (TextUtils.isEmpty(value)) return null;
        else try {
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
        String value = values.get(key);
        if (TextUtils.isEmpty(value)) return defaultValue;
        else return Boolean.parseBoolean(value);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        String value = values.get(key);

        if (TextUtils.isEmpty(value)) return defaultValue;
        else try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Override
    public String getString(String key, String defaultValue) {
        String value = values.get(key);

        if (TextUtils.isEmpty(value)) return defaultValue;
        else return value;
    }

    @Override
    public void fetch(Activity activity) {
        // A call made while a request is running is ignored and does not republish PROGRESS.
        if (fetchTask != null) return;

        long curTime = System.currentTimeMillis();
        long lastFetchTime = preferences.getLastServerRemoteConfigFetchTimestampMillis();

        state.onNext(State.PROGRESS);

        fetchTask = service.getConfig()
                .map(ServerRemoteConfigStorage::extractConfigMap)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(this::clearFetchTask)
                .subscribe(this::onConfigFetched, this::onConfigFetchError);
    }

    @Override
    public io.reactivex.Completable waitForFetch(int timeoutSec, boolean throwOnFailure) {
        return state.filter(ServerRemoteConfigStorage::isFetchFinished)
                .firstOrError()
                .map(s -> checkFetchFailure(throwOnFailure, s))
                .timeout(timeoutSec, TimeUnit.SECONDS)
                .ignoreElement()
                .onErrorResumeNext(e -> fallbackOnError(throwOnFailure, e));
    }

    private static Map extractConfigMap(ServerResponse serverResponse) throws Exception {
        if (serverResponse.getData() == null) {
            // A response with no data becomes FetchException, which reaches onConfigFetchError and
            // publishes FAILED. Data that is not a Map fails the same way with ClassCastException.
            throw new FetchException();
        }

        return (Map) serverResponse.getData();
    }

    private void clearFetchTask() throws Exception {
        fetchTask = null;
    }

    private void onConfigFetched(Map map) throws Exception {
        preferences.setLastServerRemoteConfigFetchTimestampMillis(System.currentTimeMillis());
        // Replaces the map wholesale, so keys missing from the new response stop resolving. The
        // getters see the new values before they are persisted.
        values = map;
        preferences.setServerRemoteConfig(map);

        // SUCCESS is published only after both the in-memory and the stored copies are updated, so
        // a waiter it releases reads the new values.
        state.onNext(State.SUCCESS);
    }

    private void onConfigFetchError(Throwable e) throws Exception {
        state.onNext(State.FAILED);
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
