/*
 * Fills the eleven injected fields of a WordsToReviseReceiver. The constructor keeps one Provider
 * per field, and injectMembers calls get on each provider and assigns the result to the matching
 * field, in declaration order. The injector caches nothing itself, so whether two receivers share
 * an object depends on how each binding is scoped. Several field names do not follow their types:
 * statisticsRepository holds a CategoriesRepository and analytics holds an AdsPreferences.
 */
package ru.prideren.englishwords;

import ads.AdsPreferences;

import app.scheduler.AppRouter;
import app.ui.CrashReporter;

import config.AppConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.prideren.data.preferences.AppPreferences;
import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.data.preferences.NotificationPreferences;
import ru.prideren.data.preferences.RunningPreferences;
import ru.prideren.data.repository.CategoriesRepository;

import stats.StatsSource;

/**
 * Sets WordsToReviseReceiver's package-private fields; it lives in the app's package for that
 * reason.
 */
public final class WordsToReviseReceiver_MembersInjector implements MembersInjector<WordsToReviseReceiver> {
    private final Provider<AppRouter> routerProvider;
    private final Provider<StatsSource> statsSourceProvider;
    private final Provider<CategoriesRepository> statisticsRepositoryProvider;
    private final Provider<NotificationPreferences> notificationTimesProvider;
    private final Provider<AppPreferences> preferencesProvider;
    private final Provider<AdsPreferences> analyticsProvider;
    private final Provider<Notifier> notifierProvider;
    private final Provider<AppSettingsPreferences> settingsProvider;
    private final Provider<RunningPreferences> appStateProvider;
    private final Provider<AppConfig> appConfigProvider;
    private final Provider<CrashReporter> errorReporterProvider;

    /**
     * Every parameter has a different type, so a provider passed in the wrong position fails to
     * compile and cannot end up injecting the wrong object.
     */
    public WordsToReviseReceiver_MembersInjector(Provider<AppRouter> routerProvider,
            Provider<StatsSource> statsSourceProvider, Provider<CategoriesRepository> statisticsRepositoryProvider,
            Provider<NotificationPreferences> notificationTimesProvider, Provider<AppPreferences> preferencesProvider,
            Provider<AdsPreferences> analyticsProvider, Provider<Notifier> notifierProvider,
            Provider<AppSettingsPreferences> settingsProvider, Provider<RunningPreferences> appStateProvider,
            Provider<AppConfig> appConfigProvider, Provider<CrashReporter> errorReporterProvider) {
        this.routerProvider = routerProvider;
        this.statsSourceProvider = statsSourceProvider;
        this.statisticsRepositoryProvider = statisticsRepositoryProvider;
        this.notificationTimesProvider = notificationTimesProvider;
        this.preferencesProvider = preferencesProvider;
        this.analyticsProvider = analyticsProvider;
        this.notifierProvider = notifierProvider;
        this.settingsProvider = settingsProvider;
        this.appStateProvider = appStateProvider;
        this.appConfigProvider = appConfigProvider;
        this.errorReporterProvider = errorReporterProvider;
    }

    @Override
    public void injectMembers(WordsToReviseReceiver instance) {
        // Every get call happens at injection time, once per injectMembers call. An unscoped
        // binding therefore hands each receiver a fresh instance.
        instance.router = routerProvider.get();
        instance.statsSource = statsSourceProvider.get();
        // The field name and the provided type differ here: statisticsRepository receives the
        // CategoriesRepository provider's object. Keep this pairing if fields are renamed.
        instance.statisticsRepository = statisticsRepositoryProvider.get();
        instance.notificationTimes = notificationTimesProvider.get();
        instance.preferences = preferencesProvider.get();
        // analytics is typed and filled from the AdsPreferences provider, whatever its name
        // suggests.
        instance.analytics = analyticsProvider.get();
        instance.notifier = notifierProvider.get();
        instance.settings = settingsProvider.get();
        instance.appState = appStateProvider.get();
        instance.appConfig = appConfigProvider.get();
        instance.errorReporter = errorReporterProvider.get();
    }
}
