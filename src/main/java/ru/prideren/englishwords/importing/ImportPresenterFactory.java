package ru.prideren.englishwords.importing;

import ads.AdsPreferences;

import javax.inject.Provider;

import dagger.internal.Factory;

import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.data.repository.CategoriesRepository;

/**
 * Dagger factory. Provider field names do not match their types; the order follows the
 * constructor: ImportSource, CategoriesRepository, AppSettingsPreferences, AdsPreferences.
 */
public final class ImportPresenterFactory implements Factory<ImportPresenter> {
  private final Provider<ImportSource> repositoryProvider;

  private final Provider<CategoriesRepository> preferencesProvider;

  private final Provider<AppSettingsPreferences> importerProvider;

  private final Provider<AdsPreferences> importSourceProvider;

  public ImportPresenterFactory(
      Provider<ImportSource> repositoryProvider,
      Provider<CategoriesRepository> preferencesProvider,
      Provider<AppSettingsPreferences> importerProvider,
      Provider<AdsPreferences> importSourceProvider) {
    this.repositoryProvider = repositoryProvider;
    this.preferencesProvider = preferencesProvider;
    this.importerProvider = importerProvider;
    this.importSourceProvider = importSourceProvider;
  }

  @Override
  public ImportPresenter get() {
    // Every call builds a new presenter from the values the providers return at that moment.
    return newInstance(
        repositoryProvider.get(),
        preferencesProvider.get(),
        importerProvider.get(),
        importSourceProvider.get());
  }

  public static ImportPresenterFactory create(
      Provider<ImportSource> repositoryProvider,
      Provider<CategoriesRepository> preferencesProvider,
      Provider<AppSettingsPreferences> importerProvider,
      Provider<AdsPreferences> importSourceProvider) {
    return new ImportPresenterFactory(
        repositoryProvider, preferencesProvider, importerProvider, importSourceProvider);
  }

  /**
   * Parameter names differ from their types; the arguments are passed in constructor order.
   */
  public static ImportPresenter newInstance(
      ImportSource repository,
      CategoriesRepository preferences,
      AppSettingsPreferences importer,
      AdsPreferences importSource) {
    return new ImportPresenter(repository, preferences, importer, importSource);
  }
}
