package ru.prideren.englishwords.addword;

import da.a_2;

import app.ui.CrashReporter;
import app.ui.WordPictureLoader;

import q8.c_2;

import ru.prideren.data.api.word.WordService;
import ru.prideren.data.preferences.AppPreferences;
import ru.prideren.data.preferences.AppPreferences2;
import ru.prideren.data.repository.CategoriesRepository;

import ads.AdsPreferences;

/**
 * Builds a separate AddWordPresenter on each get(), resolving every dependency from its provider
 * at that moment.
 */
public final class AddWordPresenterFactory implements c_2<AddWordPresenter> {
  private final a_2<CategoriesRepository> repositoryProvider;

  private final a_2<WordService> wordServiceProvider;

  private final a_2<AppPreferences2> userPreferencesProvider;

  private final a_2<CrashReporter> errorHandlerProvider;

  private final a_2<AppPreferences> addWordPreferencesProvider;

  private final a_2<WordPictureLoader> imageLoaderProvider;

  private final a_2<AdsPreferences> analyticsProvider;

  public AddWordPresenterFactory(
      a_2<CategoriesRepository> repositoryProvider,
      a_2<WordService> wordServiceProvider,
      a_2<AppPreferences2> userPreferencesProvider,
      a_2<CrashReporter> errorHandlerProvider,
      a_2<AppPreferences> addWordPreferencesProvider,
      a_2<WordPictureLoader> imageLoaderProvider,
      a_2<AdsPreferences> analyticsProvider) {
    this.repositoryProvider = repositoryProvider;
    this.wordServiceProvider = wordServiceProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.addWordPreferencesProvider = addWordPreferencesProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * Only stores the providers; none of them is asked for a value until get().
   */
  public static AddWordPresenterFactory create(
      a_2<CategoriesRepository> repositoryProvider,
      a_2<WordService> wordServiceProvider,
      a_2<AppPreferences2> userPreferencesProvider,
      a_2<CrashReporter> errorHandlerProvider,
      a_2<AppPreferences> addWordPreferencesProvider,
      a_2<WordPictureLoader> imageLoaderProvider,
      a_2<AdsPreferences> analyticsProvider) {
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
   * Builds a presenter directly from dependencies the caller already holds. The argument order
   * must match the AddWordPresenter constructor.
   */
  public static AddWordPresenter newInstance(
      CategoriesRepository repository,
      WordService wordService,
      AppPreferences2 userPreferences,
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

  @Override
  public AddWordPresenter get() {
    // Each call asks all seven providers again and returns a separate presenter with its own
    // MediaPlayer.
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
