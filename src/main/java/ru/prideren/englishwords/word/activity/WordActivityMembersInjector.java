package ru.prideren.englishwords.word.activity;

import config.AppConfig;
import injection.Injector;
import preferences.AdsPreferences;
import app.ui.SpeechPlayer;

import ru.prideren.englishwords.ads.AdsInitializer;

/**
 * Static setters for the injected fields, which is why those fields are package-visible rather
 * than private.
 */
public final class WordActivityMembersInjector implements Injector<WordActivity> {


  public static void injectAdsManager(WordActivity instance, AdsInitializer adsManager) {
    instance.adsManager = adsManager;
  }

  public static void injectPreferences(WordActivity instance, AdsPreferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectNavigator(WordActivity instance, SpeechPlayer navigator) {
    instance.navigator = navigator;
  }

  public static void injectAnalytics(WordActivity instance, AppConfig analytics) {
    instance.analytics = analytics;
  }
}
