/*
 * Builds WordReviewPresenter for Dagger. One Provider is kept per constructor dependency, and
 * get() asks every provider for a value and passes the values in constructor order to newInstance,
 * which calls the package-private constructor. Each get() call returns a new presenter.
 */
package ru.prideren.englishwords.word;

import app.ui.CrashReporter;

import analytics.Analytics;
import config.AppConfig;
import queue.Schedulers;
import ads.AdsPreferences;

import ru.prideren.data.preferences.AppPreferences;
import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.data.preferences.LastGoalDialogPreferences;
import ru.prideren.data.preferences.RatePreferences;
import ru.prideren.data.repository.CategoriesRepository;

public final class WordReviewPresenterFactory implements dagger.internal.Factory<WordReviewPresenter> {
  /**
   * One provider per constructor parameter, in the same order. Values are fetched only when get()
   * runs, not when the factory is built.
   */
  private final javax.inject.Provider<CategoriesRepository> wordRepositoryProvider;

  private final javax.inject.Provider<CrashReporter> errorLoggerProvider;

  private final javax.inject.Provider<AppSettingsPreferences> appSettingsProvider;

  private final javax.inject.Provider<AppPreferences> appPreferencesProvider;

  private final javax.inject.Provider<AdsPreferences> reviewTrackerProvider;

  private final javax.inject.Provider<LastGoalDialogPreferences> reviewStatePreferencesProvider;

  private final javax.inject.Provider<Schedulers> schedulersProvider;

  private final javax.inject.Provider<StudyStateMessages> studyStateMessagesProvider;

  private final javax.inject.Provider<AppConfig> appConfigProvider;

  private final javax.inject.Provider<RatePreferences> reviewPreferencesProvider;

  private final javax.inject.Provider<Analytics> billingProvider;

  /**
   * Stores the providers without calling any of them.
   */
  public WordReviewPresenterFactory(
      javax.inject.Provider<CategoriesRepository> wordRepositoryProvider,
      javax.inject.Provider<CrashReporter> errorLoggerProvider,
      javax.inject.Provider<AppSettingsPreferences> appSettingsProvider,
      javax.inject.Provider<AppPreferences> appPreferencesProvider,
      javax.inject.Provider<AdsPreferences> reviewTrackerProvider,
      javax.inject.Provider<LastGoalDialogPreferences> reviewStatePreferencesProvider,
      javax.inject.Provider<Schedulers> schedulersProvider,
      javax.inject.Provider<StudyStateMessages> studyStateMessagesProvider,
      javax.inject.Provider<AppConfig> appConfigProvider,
      javax.inject.Provider<RatePreferences> reviewPreferencesProvider,
      javax.inject.Provider<Analytics> billingProvider) {
    this.wordRepositoryProvider = wordRepositoryProvider;
    this.errorLoggerProvider = errorLoggerProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.reviewTrackerProvider = reviewTrackerProvider;
    this.reviewStatePreferencesProvider = reviewStatePreferencesProvider;
    this.schedulersProvider = schedulersProvider;
    this.studyStateMessagesProvider = studyStateMessagesProvider;
    this.appConfigProvider = appConfigProvider;
    this.reviewPreferencesProvider = reviewPreferencesProvider;
    this.billingProvider = billingProvider;
  }

  /**
   * Static entry point that only wraps the providers in a new factory.
   */
  public static WordReviewPresenterFactory create(
      javax.inject.Provider<CategoriesRepository> wordRepositoryProvider,
      javax.inject.Provider<CrashReporter> errorLoggerProvider,
      javax.inject.Provider<AppSettingsPreferences> appSettingsProvider,
      javax.inject.Provider<AppPreferences> appPreferencesProvider,
      javax.inject.Provider<AdsPreferences> reviewTrackerProvider,
      javax.inject.Provider<LastGoalDialogPreferences> reviewStatePreferencesProvider,
      javax.inject.Provider<Schedulers> schedulersProvider,
      javax.inject.Provider<StudyStateMessages> studyStateMessagesProvider,
      javax.inject.Provider<AppConfig> appConfigProvider,
      javax.inject.Provider<RatePreferences> reviewPreferencesProvider,
      javax.inject.Provider<Analytics> billingProvider) {
    return new WordReviewPresenterFactory(wordRepositoryProvider, errorLoggerProvider, appSettingsProvider, appPreferencesProvider, reviewTrackerProvider, reviewStatePreferencesProvider, schedulersProvider, studyStateMessagesProvider, appConfigProvider, reviewPreferencesProvider, billingProvider);
  }

  /**
   * Builds a presenter from ready values without providers. This works because the factory shares
   * the presenter's package, and the presenter's constructor is not public.
   */
  public static WordReviewPresenter newInstance(CategoriesRepository wordRepository,
      CrashReporter errorLogger, AppSettingsPreferences appSettings, AppPreferences appPreferences,
      AdsPreferences reviewTracker, LastGoalDialogPreferences reviewStatePreferences,
      Schedulers schedulers, StudyStateMessages studyStateMessages, AppConfig appConfig,
      RatePreferences reviewPreferences, Analytics billing) {
    return new WordReviewPresenter(wordRepository, errorLogger, appSettings, appPreferences, reviewTracker, reviewStatePreferences, schedulers, studyStateMessages, appConfig, reviewPreferences, billing);
  }

  @Override
  public WordReviewPresenter get() {
    // Each call asks every provider again, so a dependency bound without a scope can be a
    // different object for each presenter.
    return newInstance(wordRepositoryProvider.get(), errorLoggerProvider.get(), appSettingsProvider.get(), appPreferencesProvider.get(), reviewTrackerProvider.get(), reviewStatePreferencesProvider.get(), schedulersProvider.get(), studyStateMessagesProvider.get(), appConfigProvider.get(), reviewPreferencesProvider.get(), billingProvider.get());
  }
}
