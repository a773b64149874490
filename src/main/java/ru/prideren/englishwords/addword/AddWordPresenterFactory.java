/*
 * Builds AddWordPresenter instances for Dagger from seven providers, one for each constructor
 * dependency. create wraps the providers in a factory, and get pulls a current value from each
 * provider and passes them to newInstance, which calls the package-private constructor in the same
 * argument order.
 */
package ru.prideren.englishwords.addword;

import javax.inject.Provider;

import app.ui.CrashReporter;
import app.ui.WordPictureLoader;

import dagger.internal.Factory;

import ru.prideren.data.api.word.WordService;
import ru.prideren.data.preferences.AppPreferences;
import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.data.repository.CategoriesRepository;

import ads.AdsPreferences;

/**
 * Sits in the presenter's package because the AddWordPresenter constructor is not public.
 */
public final class AddWordPresenterFactory implements Factory<AddWordPresenter> {
  private final Provider<CategoriesRepository> repositoryProvider;

  private final Provider<WordService> wordServiceProvider;

  private final Provider<AppSettingsPreferences> userPreferencesProvider;

  private final Provider<CrashReporter> errorHandlerProvider;

  private final Provider<AppPreferences> addWordPreferencesProvider;

  private final Provider<WordPictureLoader> imageLoaderProvider;

  private final Provider<AdsPreferences> analyticsProvider;

  public AddWordPresenterFactory(
      Provider<CategoriesRepository> repositoryProvider,
      Provider<WordService> wordServiceProvider,
      Provider<AppSettingsPreferences> userPreferencesProvider,
      Provider<CrashReporter> errorHandlerProvider,
      Provider<AppPreferences> addWordPreferencesProvider,
      Provider<WordPictureLoader> imageLoaderProvider,
      Provider<AdsPreferences> analyticsProvider) {
    this.repositoryProvider = repositoryProvider;
    this.wordServiceProvider = wordServiceProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.addWordPreferencesProvider = addWordPreferencesProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * Only stores the providers; no dependency is requested until get is called.
   */
  public static AddWordPresenterFactory create(
      Provider<CategoriesRepository> repositoryProvider,
      Provider<WordService> wordServiceProvider,
      Provider<AppSettingsPreferences> userPreferencesProvider,
      Provider<CrashReporter> errorHandlerProvider,
      Provider<AppPreferences> addWordPreferencesProvider,
      Provider<WordPictureLoader> imageLoaderProvider,
      Provider<AdsPreferences> analyticsProvider) {
    return new AddWordPresenterFactory(
        repositoryProvider,
        wordServiceProvider,
        userPreferencesProvider,
        errorHandlerProvider,
        addWordPreferencesProvider,
        imageLoaderProvider,
        analyticsProvider);
  }

  /**
   * Lets callers that already hold the dependencies build a presenter without any providers.
   */
  public static AddWordPresenter newInstance(
      CategoriesRepository repository,
      WordService wordService,
      AppSettingsPreferences userPreferences,
      CrashReporter errorHandler,
      AppPreferences addWordPreferences,
      WordPictureLoader imageLoader,
      AdsPreferences analytics) {
    return new AddWordPresenter(
        repository,
        wordService,
        userPreferences,
        errorHandler,
        addWordPreferences,
        imageLoader,
        analytics);
  }

  /**
   * Every call builds a new presenter, with its own MediaPlayer and subscriptions; nothing is
   * cached between calls.
   */
  @Override
  public AddWordPresenter get() {
    return newInstance(
        repositoryProvider.get(),
        wordServiceProvider.get(),
        userPreferencesProvider.get(),
        errorHandlerProvider.get(),
        addWordPreferencesProvider.get(),
        imageLoaderProvider.get(),
        analyticsProvider.get());
  }
}
