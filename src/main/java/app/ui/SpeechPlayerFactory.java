package app.ui;

import android.content.Context;

import da.a_2;

import q8.c_2;

import ru.prideren.data.preferences.AppPreferences2;
import ru.prideren.data.repository.CategoriesRepository;

/**
 * Supplies SpeechPlayer instances from five providers.
 */
public final class SpeechPlayerFactory implements c_2<SpeechPlayer> {
  private final a_2<AppPreferences2> preferencesProvider;

  private final a_2<TtsEngineFinder> enginesProvider;

  private final a_2<CategoriesRepository> repositoryProvider;

  private final a_2<Context> contextProvider;

  private final a_2<CrashReporter> errorReporterProvider;

  public SpeechPlayerFactory(a_2<AppPreferences2> preferencesProvider,
      a_2<TtsEngineFinder> enginesProvider, a_2<CategoriesRepository> repositoryProvider,
      a_2<Context> contextProvider, a_2<CrashReporter> errorReporterProvider) {
    this.preferencesProvider = preferencesProvider;
    this.enginesProvider = enginesProvider;
    this.repositoryProvider = repositoryProvider;
    this.contextProvider = contextProvider;
    this.errorReporterProvider = errorReporterProvider;
  }

  public static SpeechPlayerFactory create(a_2<AppPreferences2> preferencesProvider,
      a_2<TtsEngineFinder> enginesProvider, a_2<CategoriesRepository> repositoryProvider,
      a_2<Context> contextProvider, a_2<CrashReporter> errorReporterProvider) {
    return new SpeechPlayerFactory(preferencesProvider, enginesProvider, repositoryProvider, contextProvider, errorReporterProvider);
  }

  /**
   * Builds a player from concrete values. It can reach the package-private constructor because it
   * sits in the same package.
   */
  public static SpeechPlayer newInstance(AppPreferences2 preferences,
      TtsEngineFinder enginesProvider, CategoriesRepository repository, Context context,
      CrashReporter errorReporter) {
    return new SpeechPlayer(preferences, enginesProvider, repository, context, errorReporter);
  }

  /**
   * Each call resolves every provider and builds a new player, so instances are shared only if the
   * caller keeps one.
   */
  @Override
  public SpeechPlayer get() {
    return newInstance(preferencesProvider.get(), enginesProvider.get(), repositoryProvider.get(), contextProvider.get(), errorReporterProvider.get());
  }
}
