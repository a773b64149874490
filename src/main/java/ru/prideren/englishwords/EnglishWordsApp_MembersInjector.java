/*
 * Fills the dependency fields of an existing EnglishWordsApp, as Dagger's MembersInjector contract
 * requires. The constructor only stores eight providers. Each later injectMembers call asks every
 * provider for a value and writes each value into the matching field of the given instance. The
 * instance is built elsewhere and handed in, so this class creates nothing itself.
 */
package ru.prideren.englishwords;

import ads.AdsPreferences;

import app.ui.CrashReporter;

import config.AppConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

import purchase.PurchaseSource;

import ru.prideren.data.preferences.AppPreferences;
import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.data.preferences.RunningPreferences;
import ru.prideren.data.repository.AccountRepository;

/**
 * Sets EnglishWordsApp's package-private fields; it lives in the app's package for that reason.
 */
public final class EnglishWordsApp_MembersInjector implements MembersInjector<EnglishWordsApp> {
    /**
     * Each provider is asked once per injectMembers call. Whether repeated calls get a shared or a
     * fresh object depends on the provider's own binding, not on this class.
     */
    private final Provider<AppPreferences> dataPreferencesProvider;
    private final Provider<AppSettingsPreferences> appPreferencesProvider;
    private final Provider<AppConfig> appConfigProvider;
    private final Provider<RunningPreferences> appStateProvider;
    private final Provider<CrashReporter> errorReporterProvider;
    private final Provider<AdsPreferences> analyticsProvider;
    private final Provider<PurchaseSource> subscriptionManagerProvider;
    private final Provider<AccountRepository> accountRepositoryProvider;

    /**
     * The providers are only stored here; get is not called yet, so no dependency is created until
     * injection.
     */
    public EnglishWordsApp_MembersInjector(Provider<AppPreferences> dataPreferencesProvider,
            Provider<AppSettingsPreferences> appPreferencesProvider, Provider<AppConfig> appConfigProvider,
            Provider<RunningPreferences> appStateProvider, Provider<CrashReporter> errorReporterProvider,
            Provider<AdsPreferences> analyticsProvider, Provider<PurchaseSource> subscriptionManagerProvider,
            Provider<AccountRepository> accountRepositoryProvider) {
        this.dataPreferencesProvider = dataPreferencesProvider;
        this.appPreferencesProvider = appPreferencesProvider;
        this.appConfigProvider = appConfigProvider;
        this.appStateProvider = appStateProvider;
        this.errorReporterProvider = errorReporterProvider;
        this.analyticsProvider = analyticsProvider;
        this.subscriptionManagerProvider = subscriptionManagerProvider;
        this.accountRepositoryProvider = accountRepositoryProvider;
    }

    @Override
    public void injectMembers(EnglishWordsApp instance) {
        // Fields are written one by one in this order, so if a provider throws, the fields above
        // it are already set and the ones below stay untouched.
        instance.dataPreferences = dataPreferencesProvider.get();
        instance.appPreferences = appPreferencesProvider.get();
        instance.appConfig = appConfigProvider.get();
        instance.appState = appStateProvider.get();
        instance.errorReporter = errorReporterProvider.get();
        instance.analytics = analyticsProvider.get();
        instance.subscriptionManager = subscriptionManagerProvider.get();
        instance.accountRepository = accountRepositoryProvider.get();
    }
}
