package ru.prideren.englishwords.main;

import analytics.Analytics;

import javax.inject.Provider;

import dagger.internal.Factory;

// import ru.prideren.englishwords.importing.ImportSource; // until #11

/**
 * Builds MainPresenter from two providers.
 */
public final class MainPresenterFactory implements Factory<MainPresenter> {
  private final Provider<Analytics> interactorProvider;

  // private final Provider<ImportSource> importerProvider; // until #11

  // public MainPresenterFactory(Provider<Analytics> interactorProvider, Provider<ImportSource> importerProvider) { // until #11
  public MainPresenterFactory(Provider<Analytics> interactorProvider) { // until #11 (stands in for the line above)
    this.interactorProvider = interactorProvider;
    // this.importerProvider = importerProvider; // until #11
  }

  // public static MainPresenterFactory create(Provider<Analytics> interactorProvider, Provider<ImportSource> importerProvider) { // until #11
  public static MainPresenterFactory create(Provider<Analytics> interactorProvider) { // until #11 (stands in for the line above)
    // return new MainPresenterFactory(interactorProvider, importerProvider); // until #11
    return new MainPresenterFactory(interactorProvider); // until #11 (stands in for the line above)
  }

  /**
   * Creates a presenter directly from the given dependencies, without providers.
   */
  // public static MainPresenter newInstance(Analytics interactor, ImportSource importer) { // until #11
  public static MainPresenter newInstance(Analytics interactor) { // until #11 (stands in for the line above)
    // return new MainPresenter(interactor, importer); // until #11
    return new MainPresenter(interactor); // until #11 (stands in for the line above)
  }

  @Override
  public MainPresenter get() {
    // Asks both providers again on each call and returns a new presenter each time.
    // return newInstance(interactorProvider.get(), importerProvider.get()); // until #11
    return newInstance(interactorProvider.get()); // until #11 (stands in for the line above)
  }
}
