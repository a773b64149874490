package ru.prideren.englishwords.word;

import ads.AdsPreferences;

import config.AppConfig;

import app.availability.FeatureAvailability;

import analytics.Analytics;

import app.ui.FontHelper;
import app.ui.SpeechPlayer;
import app.ui.WordPictureLoader;

import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.data.preferences.LastGoalDialogPreferences;
import ru.prideren.englishwords.ads.RewardedAdPresenter;

import javax.inject.Provider;

public final class WordSwipeFragment_MembersInjector implements dagger.MembersInjector<WordSwipeFragment> {
  private final Provider<StudyStateMessages> wordRouterProvider;
  private final Provider<AdsPreferences> analyticsProvider;
  private final Provider<AppSettingsPreferences> preferencesProvider;
  private final Provider<LastGoalDialogPreferences> settingsProvider;
  private final Provider<SpeechPlayer> exampleNavigatorProvider;
  private final Provider<FontHelper> statsHelperProvider;
  private final Provider<WordPictureLoader> dialogsProvider;
  private final Provider<FeatureAvailability> resourcesProvider;
  private final Provider<AppConfig> wordCardSettingsProvider;
  private final Provider<Analytics> premiumManagerProvider;
  private final Provider<RewardedAdPresenter> adManagerProvider;

  public WordSwipeFragment_MembersInjector(Provider<StudyStateMessages> wordRouterProvider,
      Provider<AdsPreferences> analyticsProvider, Provider<AppSettingsPreferences> preferencesProvider,
      Provider<LastGoalDialogPreferences> settingsProvider,
      Provider<SpeechPlayer> exampleNavigatorProvider, Provider<FontHelper> statsHelperProvider,
      Provider<WordPictureLoader> dialogsProvider, Provider<FeatureAvailability> resourcesProvider,
      Provider<AppConfig> wordCardSettingsProvider, Provider<Analytics> premiumManagerProvider,
      Provider<RewardedAdPresenter> adManagerProvider) {
    this.wordRouterProvider = wordRouterProvider;
    this.analyticsProvider = analyticsProvider;
    this.preferencesProvider = preferencesProvider;
    this.settingsProvider = settingsProvider;
    this.exampleNavigatorProvider = exampleNavigatorProvider;
    this.statsHelperProvider = statsHelperProvider;
    this.dialogsProvider = dialogsProvider;
    this.resourcesProvider = resourcesProvider;
    this.wordCardSettingsProvider = wordCardSettingsProvider;
    this.premiumManagerProvider = premiumManagerProvider;
    this.adManagerProvider = adManagerProvider;
  }

  @Override
  public void injectMembers(WordSwipeFragment instance) {
    injectWordRouter(instance, wordRouterProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectSettings(instance, settingsProvider.get());
    injectExampleNavigator(instance, exampleNavigatorProvider.get());
    injectStatsHelper(instance, statsHelperProvider.get());
    injectDialogs(instance, dialogsProvider.get());
    injectResources(instance, resourcesProvider.get());
    injectWordCardSettings(instance, wordCardSettingsProvider.get());
    injectPremiumManager(instance, premiumManagerProvider.get());
    injectAdManager(instance, adManagerProvider.get());
  }

  /**
   * A null argument is stored as is; the fragment's fields are not checked here.
   */
  public static void injectWordRouter(WordSwipeFragment instance, StudyStateMessages wordRouter) {
    instance.wordRouter = wordRouter;
  }

  public static void injectAnalytics(WordSwipeFragment instance, AdsPreferences analytics) {
    instance.analytics = analytics;
  }

  public static void injectPreferences(WordSwipeFragment instance, AppSettingsPreferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectSettings(WordSwipeFragment instance, LastGoalDialogPreferences settings) {
    instance.settings = settings;
  }

  public static void injectExampleNavigator(WordSwipeFragment instance, SpeechPlayer exampleNavigator) {
    instance.exampleNavigator = exampleNavigator;
  }

  public static void injectStatsHelper(WordSwipeFragment instance, FontHelper statsHelper) {
    instance.statsHelper = statsHelper;
  }

  public static void injectDialogs(WordSwipeFragment instance, WordPictureLoader dialogs) {
    instance.dialogs = dialogs;
  }

  public static void injectResources(WordSwipeFragment instance, FeatureAvailability resources) {
    instance.resources = resources;
  }

  public static void injectWordCardSettings(WordSwipeFragment instance, AppConfig wordCardSettings) {
    instance.wordCardSettings = wordCardSettings;
  }

  public static void injectPremiumManager(WordSwipeFragment instance, Analytics premiumManager) {
    instance.premiumManager = premiumManager;
  }

  public static void injectAdManager(WordSwipeFragment instance, RewardedAdPresenter adManager) {
    instance.adManager = adManager;
  }
}
