package ru.prideren.englishwords.word;

import analytics.AdsPreferences;

import config.AppConfig;

import app.availability.FeatureAvailability;

import premium.Analytics;

import app.ui.FontHelper;
import app.ui.SpeechPlayer;
import app.ui.WordPictureLoader;

import ru.prideren.data.preferences.AppPreferences2;
import ru.prideren.data.preferences.LastGoalDialogPreferences;
import ru.prideren.englishwords.ads.RewardedAdPresenter;

public final class WordSwipeFragment_MembersInjector implements p8.a_2<WordSwipeFragment> {

  /**
   * A null argument is stored as is; the fragment's fields are not checked here.
   */
  public static void injectWordRouter(WordSwipeFragment instance, StudyStateMessages wordRouter) {
    instance.wordRouter = wordRouter;
  }

  public static void injectAnalytics(WordSwipeFragment instance, AdsPreferences analytics) {
    instance.analytics = analytics;
  }

  public static void injectPreferences(WordSwipeFragment instance, AppPreferences2 preferences) {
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
