/*
 * Dagger Factory that builds SpeechPlayer instances from five providers, one per constructor
 * argument. get() asks each provider for its value at call time and passes the values to
 * newInstance, so each get() returns a new SpeechPlayer rather than a shared one. create and
 * newInstance are static entry points: create builds the factory, and newInstance builds a player
 * directly from ready values.
 */
package app.ui;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.data.repository.CategoriesRepository;

public final class SpeechPlayerFactory implements Factory<SpeechPlayer> {
  private final Provider<AppSettingsPreferences> preferencesProvider;

  private final Provider<TtsEngineFinder> enginesProvider;

  private final Provider<CategoriesRepository> repositoryProvider;

  private final Provider<Context> contextProvider;

  private final Provider<CrashReporter> errorReporterProvider;

  public SpeechPlayerFactory(Provider<AppSettingsPreferences> preferencesProvider,
      Provider<TtsEngineFinder> enginesProvider, Provider<CategoriesRepository> repositoryProvider,
      Provider<Context> contextProvider, Provider<CrashReporter> errorReporterProvider) {
    this.preferencesProvider = preferencesProvider;
    this.enginesProvider = enginesProvider;
    this.repositoryProvider = repositoryProvider;
    this.contextProvider = contextProvider;
    this.errorReporterProvider = errorReporterProvider;
  }

  public static SpeechPlayerFactory create(Provider<AppSettingsPreferences> preferencesProvider,
      Provider<TtsEngineFinder> enginesProvider, Provider<CategoriesRepository> repositoryProvider,
      Provider<Context> contextProvider, Provider<CrashReporter> errorReporterProvider) {
    return new SpeechPlayerFactory(preferencesProvider, enginesProvider, repositoryProvider, contextProvider, errorReporterProvider);
  }

  public static SpeechPlayer newInstance(AppSettingsPreferences preferences,
      TtsEngineFinder engineFinder, CategoriesRepository repository, Context context,
      CrashReporter errorReporter) {
    return new SpeechPlayer(preferences, engineFinder, repository, context, errorReporter);
  }

  @Override
  public SpeechPlayer get() {
    // Provider values are fetched in constructor-argument order. The SpeechPlayer constructor
    // starts its TextToSpeech engine at once, so each get() also begins an engine initialization.
    return newInstance(preferencesProvider.get(), enginesProvider.get(), repositoryProvider.get(), contextProvider.get(), errorReporterProvider.get());
  }
}
