/*
 * Builds SettingsPresenter instances from six providers, one per constructor argument. get takes a
 * value from every provider and passes them to newInstance, which calls the package-private
 * constructor, so this class has to be in the same package. create is a static shortcut for the
 * constructor. newInstance lets a caller build a presenter from plain values, with no providers.
 */
package ru.prideren.englishwords.settings;

import android.content.Context;

import app.ui.CrashReporter;
import app.ui.SpeechPlayer;

import ads.AdsPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.data.repository.CategoriesRepository;

public final class SettingsPresenter_Factory implements Factory<SettingsPresenter> {

    private final Provider<AppSettingsPreferences> preferencesProvider;
    private final Provider<SpeechPlayer> speechPlayerProvider;
    private final Provider<AdsPreferences> analyticsProvider;
    private final Provider<Context> contextProvider;
    private final Provider<CategoriesRepository> wordRepositoryProvider;
    private final Provider<CrashReporter> errorReporterProvider;

    /**
     * The parameter order must match the SettingsPresenter constructor.
     */
    public SettingsPresenter_Factory(
            Provider<AppSettingsPreferences> preferencesProvider,
            Provider<SpeechPlayer> speechPlayerProvider,
            Provider<AdsPreferences> analyticsProvider,
            Provider<Context> contextProvider,
            Provider<CategoriesRepository> wordRepositoryProvider,
            Provider<CrashReporter> errorReporterProvider) {
        this.preferencesProvider = preferencesProvider;
        this.speechPlayerProvider = speechPlayerProvider;
        this.analyticsProvider = analyticsProvider;
        this.contextProvider = contextProvider;
        this.wordRepositoryProvider = wordRepositoryProvider;
        this.errorReporterProvider = errorReporterProvider;
    }

    @Override
    public SettingsPresenter get() {
        // Each call builds a new presenter from whatever each provider returns at that moment.
        return newInstance(
                preferencesProvider.get(),
                speechPlayerProvider.get(),
                analyticsProvider.get(),
                contextProvider.get(),
                wordRepositoryProvider.get(),
                errorReporterProvider.get());
    }

    public static SettingsPresenter_Factory create(
            Provider<AppSettingsPreferences> preferencesProvider,
            Provider<SpeechPlayer> speechPlayerProvider,
            Provider<AdsPreferences> analyticsProvider,
            Provider<Context> contextProvider,
            Provider<CategoriesRepository> wordRepositoryProvider,
            Provider<CrashReporter> errorReporterProvider) {
        // Does the same as calling the constructor with the same six providers.
        return new SettingsPresenter_Factory(
                preferencesProvider,
                speechPlayerProvider,
                analyticsProvider,
                contextProvider,
                wordRepositoryProvider,
                errorReporterProvider);
    }

    public static SettingsPresenter newInstance(
            AppSettingsPreferences preferences,
            SpeechPlayer speechPlayer,
            AdsPreferences analytics,
            Context context,
            CategoriesRepository wordRepository,
            CrashReporter errorReporter) {
        // The arguments go in constructor order: preferences, speech player, the AdsPreferences
        // named analytics, context, repository, crash reporter.
        return new SettingsPresenter(
                preferences, speechPlayer, analytics, context, wordRepository, errorReporter);
    }
}
