package ru.prideren.englishwords.settings;

import android.content.Context;

import app.ui.CrashReporter;
import app.ui.SpeechPlayer;

import ads.AdsPreferences;

import da.a_2;

import ru.prideren.data.preferences.AppPreferences2;
import ru.prideren.data.repository.CategoriesRepository;

/**
 * Each get() builds a new SettingsPresenter, taking every dependency from its provider at that
 * moment. Nothing is cached between calls.
 */
public final class SettingsPresenter_Factory implements q8.c_2<SettingsPresenter> {

    private final a_2<AppPreferences2> preferencesProvider;
    private final a_2<SpeechPlayer> repositoryProvider;
    private final a_2<AdsPreferences> analyticsProvider;
    private final a_2<Context> contextProvider;
    private final a_2<CategoriesRepository> wordRepositoryProvider;
    private final a_2<CrashReporter> settingsRepositoryProvider;

    /**
     * The parameter order must match the SettingsPresenter constructor. The SpeechPlayer and
     * CrashReporter providers sit second and sixth, under the names repositoryProvider and
     * settingsRepositoryProvider.
     */
    public SettingsPresenter_Factory(
            a_2<AppPreferences2> preferencesProvider,
            a_2<SpeechPlayer> repositoryProvider,
            a_2<AdsPreferences> analyticsProvider,
            a_2<Context> contextProvider,
            a_2<CategoriesRepository> wordRepositoryProvider,
            a_2<CrashReporter> settingsRepositoryProvider) {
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
            a_2<AppPreferences2> preferencesProvider,
            a_2<SpeechPlayer> repositoryProvider,
            a_2<AdsPreferences> analyticsProvider,
            a_2<Context> contextProvider,
            a_2<CategoriesRepository> wordRepositoryProvider,
            a_2<CrashReporter> settingsRepositoryProvider) {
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
            AppPreferences2 appPreferences,
            SpeechPlayer appState,
            AdsPreferences analytics,
            Context context,
            CategoriesRepository wordRepository,
            CrashReporter errorReporter) {
        return new SettingsPresenter(
                appPreferences, appState, analytics, context, wordRepository, errorReporter);
    }
}
