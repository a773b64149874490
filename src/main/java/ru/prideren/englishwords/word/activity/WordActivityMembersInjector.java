/*
 * A Dagger members injector that fills WordActivity's four @Inject fields from their providers.
 * injectMembers calls get() once on each provider per activity, in the order ads initializer, ads
 * preferences, speech player, config. It hands each value to a static setter. The setters assign
 * the package-private fields directly, which requires this class to be in the same package as
 * WordActivity.
 */
package ru.prideren.englishwords.word.activity;

import config.AppConfig;
import dagger.MembersInjector;
import ads.AdsPreferences;
import app.ui.SpeechPlayer;

import javax.inject.Provider;

import ru.prideren.englishwords.ads.AdsInitializer;

public final class WordActivityMembersInjector implements MembersInjector<WordActivity> {
  private final Provider<AdsInitializer> adsManagerProvider;
  private final Provider<AdsPreferences> preferencesProvider;
  private final Provider<SpeechPlayer> speechPlayerProvider;
  private final Provider<AppConfig> appConfigProvider;

  public WordActivityMembersInjector(Provider<AdsInitializer> adsManagerProvider,
      Provider<AdsPreferences> preferencesProvider, Provider<SpeechPlayer> speechPlayerProvider,
      Provider<AppConfig> appConfigProvider) {
    this.adsManagerProvider = adsManagerProvider;
    this.preferencesProvider = preferencesProvider;
    this.speechPlayerProvider = speechPlayerProvider;
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public void injectMembers(WordActivity instance) {
    injectAdsManager(instance, adsManagerProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectSpeechPlayer(instance, speechPlayerProvider.get());
    injectAppConfig(instance, appConfigProvider.get());
  }


  /**
   * Public and static, so code that already holds a WordActivity and a value can set a single
   * field without building the injector.
   */
  public static void injectAdsManager(WordActivity instance, AdsInitializer adsManager) {
    instance.adsManager = adsManager;
  }

  public static void injectPreferences(WordActivity instance, AdsPreferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectSpeechPlayer(WordActivity instance, SpeechPlayer speechPlayer) {
    instance.speechPlayer = speechPlayer;
  }

  public static void injectAppConfig(WordActivity instance, AppConfig appConfig) {
    instance.appConfig = appConfig;
  }
}
