package ru.prideren.englishwords.settings;

import android.content.Context;

import app.ui.CrashReporter;
import app.ui.SpeechPlayer;

import ads.AdsPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.data.repository.CategoriesRepository;

/**
 * Each get() builds a new SettingsPresenter, taking every dependency from its provider at that
 * moment. Nothing is cached between calls.
 */
public final class SettingsPresenter_Factory implements Factory<SettingsPresenter> {

    private final Provider<AppSettingsPreferences> preferencesProvider;
    private final Provider<SpeechPlayer> repositoryProvider;
    private final Provider<AdsPreferences> analyticsProvider;
    private final Provider<Context> contextProvider;
    private final Provider<CategoriesRepository> wordRepositoryProvider;
    private final Provider<CrashReporter> settingsRepositoryProvider;

    /**
     * The parameter order must match the SettingsPresenter constructor. The SpeechPlayer and
     * CrashReporter providers sit second and sixth, under the names repositoryProvider and
     * settingsRepositoryProvider.
     */
    public SettingsPresenter_Factory(
            Provider<AppSettingsPreferences> preferencesProvider,
            Provider<SpeechPlayer> repositoryProvider,
            Provider<AdsPreferences> analyticsProvider,
            Provider<Context> contextProvider,
            Provider<CategoriesRepository> wordRepositoryProvider,
            Provider<CrashReporter> settingsRepositoryProvider) {
        this.preferencesProvider = preferencesProvider;
        this.repositoryProvider = repositoryProvider;
        this.analyticsProvider = analyticsProvider;
        this.contextProvider = contextProvider;
        this.wordRepositoryProvider = wordRepositoryProvider;
        this.settingsRepositoryProvider = settingsRepositoryProvider;
    }

    @Override
    public SettingsPresenter get() {
        return newInstance(
                preferencesProvider.get(),
                repositoryProvider.get(),
                analyticsProvider.get(),
                contextProvider.get(),
                wordRepositoryProvider.get(),
                settingsRepositoryProvider.get());
    }

    public static SettingsPresenter_Factory create(
            Provider<AppSettingsPreferences> preferencesProvider,
            Provider<SpeechPlayer> repositoryProvider,
            Provider<AdsPreferences> analyticsProvider,
            Provider<Context> contextProvider,
            Provider<CategoriesRepository> wordRepositoryProvider,
            Provider<CrashReporter> settingsRepositoryProvider) {
        return new SettingsPresenter_Factory(
                preferencesProvider,
                repositoryProvider,
                analyticsProvider,
                contextProvider,
                wordRepositoryProvider,
                settingsRepositoryProvider);
    }

    /**
     * Passes the arguments unchanged, in constructor order, with no checks.
     */
    public static SettingsPresenter newInstance(
            AppSettingsPreferences appPreferences,
            SpeechPlayer appState,
            AdsPreferences analytics,
            Context context,
            CategoriesRepository wordRepository,
            CrashReporter errorReporter) {
        return new SettingsPresenter(
                appPreferences, appState, analytics, context, wordRepository, errorReporter);
    }
}
