package ru.prideren.englishwords.splash;

import android.app.Activity;
import android.content.Context;

import ads.AdsPreferences;

import analytics.Analytics;

import app.mvp.DisposingPresenter;
import app.scheduler.AppRouter;
import app.ui.CrashReporter;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import ru.prideren.data.api.misc.MiscService;
import ru.prideren.data.preferences.AppPreferences;
import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.data.repository.CategoriesRepository;
import ru.prideren.data.repository.remote_config.RemoteConfigStorage;

import shortcut.Shortcut;

/**
 * Decides where the app opens: the onboarding on the first run, else the main screen or a
 * shortcut's target. It first opens the word database (made from the seed on the first run) and
 * waits for the remote config, at most REMOTE_CONFIG_TIMEOUT_SEC seconds.
 */
class SplashPresenter extends DisposingPresenter<SplashView> {

    private static final int REMOTE_CONFIG_TIMEOUT_SEC = 3;

    private final AppRouter router;
    private final AppSettingsPreferences appSettings;
    private final CrashReporter crashReporter;
    private final AppPreferences preferences;
    private final RemoteConfigStorage remoteConfigStorage;
    private final AdsPreferences adsTracker;
    private final Analytics analytics;

    /**
     * The categories repository, the context and the misc service are handed over by the factory
     * but not needed here yet.
     */
    SplashPresenter(AppRouter router, AppSettingsPreferences appSettings, CategoriesRepository categoriesRepository,
                    CrashReporter crashReporter, Context context, AppPreferences preferences,
                    RemoteConfigStorage remoteConfigStorage, AdsPreferences adsTracker, Analytics analytics,
                    MiscService miscService) {
        this.router = router;
        this.appSettings = appSettings;
        this.crashReporter = crashReporter;
        this.preferences = preferences;
        this.remoteConfigStorage = remoteConfigStorage;
        this.adsTracker = adsTracker;
        this.analytics = analytics;
    }

    /**
     * The first-launch flag is false until the first launch: this one sets it, and the start menu
     * reads it to offer premium on its first use.
     */
    void start(Activity activity, Shortcut shortcut) {
        boolean firstRun = !preferences.isFirstLaunch();
        preferences.setFirstLaunch(true);
        adsTracker.setLanguageName(appSettings.getAppLocale());

        remoteConfigStorage.fetch(activity);
        track(Completable.fromAction(router::reload)
                .andThen(remoteConfigStorage.waitForFetch(REMOTE_CONFIG_TIMEOUT_SEC, false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> route(firstRun, shortcut), e -> onPrepareError(e, firstRun, shortcut)));

        // The premium state is refreshed in the background; the route does not wait for it.
        track(analytics.loadPremiumState(activity)
                .subscribeOn(Schedulers.io())
                .subscribe(state -> { }, crashReporter::recordException));
    }

    private void route(boolean firstRun, Shortcut shortcut) {
        getView().hideSplash();
        if (firstRun) {
            getView().showOnboarding();
        } else if (shortcut != null) {
            getView().navigateTo(true, true, shortcut);
        } else {
            getView().openMain();
        }
    }

    private void onPrepareError(Throwable e, boolean firstRun, Shortcut shortcut) {
        crashReporter.recordException(e);
        route(firstRun, shortcut);
    }
}
