package ru.prideren.englishwords.word.activity;

import config.AppConfig;
import dagger.MembersInjector;
import ads.AdsPreferences;
import app.ui.SpeechPlayer;

import javax.inject.Provider;

import ru.prideren.englishwords.ads.AdsInitializer;

/**
 * Static setters for the injected fields, which is why those fields are package-visible rather
 * than private.
 */
public final class WordActivityMembersInjector implements MembersInjector<WordActivity> {
  private final Provider<AdsInitializer> adsManagerProvider;
  private final Provider<AdsPreferences> preferencesProvider;
  private final Provider<SpeechPlayer> navigatorProvider;
  private final Provider<AppConfig> analyticsProvider;

  public WordActivityMembersInjector(Provider<AdsInitializer> adsManagerProvider,
      Provider<AdsPreferences> preferencesProvider, Provider<SpeechPlayer> navigatorProvider,
      Provider<AppConfig> analyticsProvider) {
    this.adsManagerProvider = adsManagerProvider;
    this.preferencesProvider = preferencesProvider;
    this.navigatorProvider = navigatorProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(WordActivity instance) {
    injectAdsManager(instance, adsManagerProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectNavigator(instance, navigatorProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }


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
