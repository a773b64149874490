/*
 * Builds a MainPresenter from an Analytics provider and an ImportSource provider. get() asks both
 * providers on every call, so each call returns a new presenter. newInstance builds one from ready
 * values without providers.
 */
package ru.prideren.englishwords.main;

import analytics.Analytics;

import javax.inject.Provider;

import dagger.internal.Factory;

import ru.prideren.englishwords.importing.ImportSource;

public final class MainPresenterFactory implements Factory<MainPresenter> {
  private final Provider<Analytics> interactorProvider;

  private final Provider<ImportSource> importerProvider;

  public MainPresenterFactory(Provider<Analytics> interactorProvider, Provider<ImportSource> importerProvider) {
    this.interactorProvider = interactorProvider;
    this.importerProvider = importerProvider;
  }

  public static MainPresenterFactory create(Provider<Analytics> interactorProvider, Provider<ImportSource> importerProvider) {
    return new MainPresenterFactory(interactorProvider, importerProvider);
  }

  public static MainPresenter newInstance(Analytics interactor, ImportSource importer) {
    return new MainPresenter(interactor, importer);
  }

  @Override
  public MainPresenter get() {
    // Analytics is fetched before the import source.
    return newInstance(interactorProvider.get(), importerProvider.get());
  }
}
