/*
 * Dagger factory for the report presenter. It keeps one provider per constructor dependency and,
 * on each get, takes a value from each and passes them to newInstance. newInstance can call the
 * package-private constructor because it sits in the same package. create is the static way to
 * build the factory from providers.
 */
package ru.prideren.englishwords.report;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.ui.CrashReporter;

import ru.prideren.data.api.word.WordService;
import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.data.repository.CategoriesRepository;

public final class ReportWordMistakePresenter_Factory implements Factory<ReportWordMistakePresenter> {
  private final Provider<WordService> wordServiceProvider;

  private final Provider<AppSettingsPreferences> preferencesProvider;

  private final Provider<CrashReporter> errorReporterProvider;

  private final Provider<CategoriesRepository> repositoryProvider;

  public ReportWordMistakePresenter_Factory(Provider<WordService> wordServiceProvider,
      Provider<AppSettingsPreferences> preferencesProvider, Provider<CrashReporter> errorReporterProvider,
      Provider<CategoriesRepository> repositoryProvider) {
    this.wordServiceProvider = wordServiceProvider;
    this.preferencesProvider = preferencesProvider;
    this.errorReporterProvider = errorReporterProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ReportWordMistakePresenter get() {
    // Nothing is cached here, so each get builds a new presenter; whether the dependencies are
    // shared is decided by the providers.
    return newInstance(wordServiceProvider.get(), preferencesProvider.get(), errorReporterProvider.get(), repositoryProvider.get());
  }

  public static ReportWordMistakePresenter_Factory create(
      Provider<WordService> wordServiceProvider, Provider<AppSettingsPreferences> preferencesProvider,
      Provider<CrashReporter> errorReporterProvider,
      Provider<CategoriesRepository> repositoryProvider) {
    return new ReportWordMistakePresenter_Factory(wordServiceProvider, preferencesProvider, errorReporterProvider, repositoryProvider);
  }

  /**
   * Argument order follows the constructor: service, preferences, crash reporter, repository.
   */
  public static ReportWordMistakePresenter newInstance(WordService wordService,
      AppSettingsPreferences preferences, CrashReporter errorReporter,
      CategoriesRepository wordRepository) {
    return new ReportWordMistakePresenter(wordService, preferences, errorReporter, wordRepository);
  }
}
