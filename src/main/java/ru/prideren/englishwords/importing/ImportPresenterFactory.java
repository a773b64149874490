/*
 * Builds ImportPresenter instances for dependency injection from four providers held since
 * construction. get asks each provider for a value on every call, in constructor order, so each
 * presenter receives whatever the providers return at that moment. create only wraps the providers
 * in a new factory, while newInstance builds a presenter straight from ready values and is where
 * the constructor is actually called, so argument order has to match only there.
 */
package ru.prideren.englishwords.importing;

import ads.AdsPreferences;

import javax.inject.Provider;

import dagger.internal.Factory;

import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.data.repository.CategoriesRepository;

/**
 * Dagger factory for ImportPresenter.
 */
public final class ImportPresenterFactory implements Factory<ImportPresenter> {
  private final Provider<ImportSource> importSourceProvider;

  private final Provider<CategoriesRepository> repositoryProvider;

  private final Provider<AppSettingsPreferences> preferencesProvider;

  private final Provider<AdsPreferences> analyticsProvider;

  public ImportPresenterFactory(
      Provider<ImportSource> importSourceProvider,
      Provider<CategoriesRepository> repositoryProvider,
      Provider<AppSettingsPreferences> preferencesProvider,
      Provider<AdsPreferences> analyticsProvider) {
    this.importSourceProvider = importSourceProvider;
    this.repositoryProvider = repositoryProvider;
    this.preferencesProvider = preferencesProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public ImportPresenter get() {
    // The four arguments have distinct types, so a swapped order would not compile.
    return newInstance(
        importSourceProvider.get(),
        repositoryProvider.get(),
        preferencesProvider.get(),
        analyticsProvider.get());
  }

  public static ImportPresenterFactory create(
      Provider<ImportSource> importSourceProvider,
      Provider<CategoriesRepository> repositoryProvider,
      Provider<AppSettingsPreferences> preferencesProvider,
      Provider<AdsPreferences> analyticsProvider) {
    return new ImportPresenterFactory(
        importSourceProvider, repositoryProvider, preferencesProvider, analyticsProvider);
  }

  public static ImportPresenter newInstance(
      ImportSource importSource,
      CategoriesRepository repository,
      AppSettingsPreferences preferences,
      AdsPreferences analytics) {
    return new ImportPresenter(importSource, repository, preferences, analytics);
  }
}
