package ru.prideren.englishwords.report;

import app.ui.CrashReporter;

import ru.prideren.data.api.word.WordService;
import ru.prideren.data.preferences.AppPreferences2;
import ru.prideren.data.repository.CategoriesRepository;

/**
 * Builds the presenter from four providers. Each get() asks every provider for a value and returns
 * a new presenter.
 */
public final class ReportWordMistakePresenter_Factory implements q8.c_2<ReportWordMistakePresenter> {
  private final da.a_2<WordService> wordServiceProvider;

  private final da.a_2<AppPreferences2> preferencesProvider;

  private final da.a_2<CrashReporter> errorReporterProvider;

  private final da.a_2<CategoriesRepository> repositoryProvider;

  public ReportWordMistakePresenter_Factory(da.a_2<WordService> wordServiceProvider,
      da.a_2<AppPreferences2> preferencesProvider, da.a_2<CrashReporter> errorReporterProvider,
      da.a_2<CategoriesRepository> repositoryProvider) {
    this.wordServiceProvider = wordServiceProvider;
    this.preferencesProvider = preferencesProvider;
    this.errorReporterProvider = errorReporterProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ReportWordMistakePresenter get() {
    // The argument order must follow the constructor: service, preferences, crash reporter,
    // repository.
    return newInstance(wordServiceProvider.get(), preferencesProvider.get(), errorReporterProvider.get(), repositoryProvider.get());
  }

  public static ReportWordMistakePresenter_Factory create(
      da.a_2<WordService> wordServiceProvider, da.a_2<AppPreferences2> preferencesProvider,
      da.a_2<CrashReporter> errorReporterProvider,
      da.a_2<CategoriesRepository> repositoryProvider) {
    return new ReportWordMistakePresenter_Factory(wordServiceProvider, preferencesProvider, errorReporterProvider, repositoryProvider);
  }

  /**
   * Builds a presenter straight from values already in hand, without going through providers.
   */
  public static ReportWordMistakePresenter newInstance(WordService wordService,
      AppPreferences2 preferences, CrashReporter errorReporter,
      CategoriesRepository wordRepository) {
    return new ReportWordMistakePresenter(wordService, preferences, errorReporter, wordRepository);
  }
}
