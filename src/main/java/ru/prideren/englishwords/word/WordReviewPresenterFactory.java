package ru.prideren.englishwords.word;

import app.ui.CrashReporter;

import billing.Analytics;
import config.AppConfig;
import queue.Schedulers;
import tracking.AdsPreferences;

import ru.prideren.data.preferences.AppPreferences;
import ru.prideren.data.preferences.AppPreferences2;
import ru.prideren.data.preferences.LastGoalDialogPreferences;
import ru.prideren.data.preferences.RatePreferences;
import ru.prideren.data.repository.CategoriesRepository;

/**
 * Builds a new WordReviewPresenter on every get(), reading each dependency from its stored field
 * at that moment. Nothing is cached between calls.
 */
public final class WordReviewPresenterFactory implements q8.c_2<WordReviewPresenter> {
  private final da.a_2<CategoriesRepository> wordRepositoryProvider;

  private final da.a_2<CrashReporter> errorLoggerProvider;

  private final da.a_2<AppPreferences2> premiumRepositoryProvider;

  private final da.a_2<AppPreferences> appPreferencesProvider;

  private final da.a_2<AdsPreferences> reviewTrackerProvider;

  private final da.a_2<LastGoalDialogPreferences> reviewStatePreferencesProvider;

  private final da.a_2<Schedulers> schedulersProvider;

  private final da.a_2<StudyStateMessages> queueSelectorProvider;

  private final da.a_2<AppConfig> settingsRepositoryProvider;

  private final da.a_2<RatePreferences> reviewPreferencesProvider;

  private final da.a_2<Analytics> billingProvider;

  /**
   * The parameter order matches the presenter constructor and must change together with it.
   */
  public WordReviewPresenterFactory(
      da.a_2<CategoriesRepository> wordRepositoryProvider,
      da.a_2<CrashReporter> errorLoggerProvider,
      da.a_2<AppPreferences2> premiumRepositoryProvider,
      da.a_2<AppPreferences> appPreferencesProvider,
      da.a_2<AdsPreferences> reviewTrackerProvider,
      da.a_2<LastGoalDialogPreferences> reviewStatePreferencesProvider,
      da.a_2<Schedulers> schedulersProvider,
      da.a_2<StudyStateMessages> queueSelectorProvider,
      da.a_2<AppConfig> settingsRepositoryProvider,
      da.a_2<RatePreferences> reviewPreferencesProvider,
      da.a_2<Analytics> billingProvider) {
    this.wordRepositoryProvider = wordRepositoryProvider;
    this.errorLoggerProvider = errorLoggerProvider;
    this.premiumRepositoryProvider = premiumRepositoryProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.reviewTrackerProvider = reviewTrackerProvider;
    this.reviewStatePreferencesProvider = reviewStatePreferencesProvider;
    this.schedulersProvider = schedulersProvider;
    this.queueSelectorProvider = queueSelectorProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.reviewPreferencesProvider = reviewPreferencesProvider;
    this.billingProvider = billingProvider;
  }

  public static WordReviewPresenterFactory create(
      da.a_2<CategoriesRepository> wordRepositoryProvider,
      da.a_2<CrashReporter> errorLoggerProvider,
      da.a_2<AppPreferences2> premiumRepositoryProvider,
      da.a_2<AppPreferences> appPreferencesProvider,
      da.a_2<AdsPreferences> reviewTrackerProvider,
      da.a_2<LastGoalDialogPreferences> reviewStatePreferencesProvider,
      da.a_2<Schedulers> schedulersProvider,
      da.a_2<StudyStateMessages> queueSelectorProvider,
      da.a_2<AppConfig> settingsRepositoryProvider,
      da.a_2<RatePreferences> reviewPreferencesProvider,
      da.a_2<Analytics> billingProvider) {
    return new WordReviewPresenterFactory(wordRepositoryProvider, errorLoggerProvider, premiumRepositoryProvider, appPreferencesProvider, reviewTrackerProvider, reviewStatePreferencesProvider, schedulersProvider, queueSelectorProvider, settingsRepositoryProvider, reviewPreferencesProvider, billingProvider);
  }

  /**
   * The presenter constructor is package-private, so this public method is how code outside the
   * package creates one.
   */
  public static WordReviewPresenter newInstance(CategoriesRepository wordRepository,
      CrashReporter errorLogger, AppPreferences2 premiumRepository, AppPreferences appPreferences,
      AdsPreferences reviewTracker, LastGoalDialogPreferences reviewStatePreferences,
      Schedulers schedulers, StudyStateMessages queueSelector, AppConfig settingsRepository,
      RatePreferences reviewPreferences, Analytics billing) {
    return new WordReviewPresenter(wordRepository, errorLogger, premiumRepository, appPreferences, reviewTracker, reviewStatePreferences, schedulers, queueSelector, settingsRepository, reviewPreferences, billing);
  }

  @Override
  public WordReviewPresenter get() {
    // Arguments must follow the constructor's order. All eleven types differ, so a swap fails to
    // compile.
    return newInstance(wordRepositoryProvider.get(), errorLoggerProvider.get(), premiumRepositoryProvider.get(), appPreferencesProvider.get(), reviewTrackerProvider.get(), reviewStatePreferencesProvider.get(), schedulersProvider.get(), queueSelectorProvider.get(), settingsRepositoryProvider.get(), reviewPreferencesProvider.get(), billingProvider.get());
  }
}
