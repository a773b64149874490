package ru.prideren.englishwords.ads;

import config.AppConfig;
import injector.MembersInjector;
import preferences.AdsPreferences;

/**
 * Writes straight into BannerAd fields, so those fields must stay non-private and in this package.
 */
public final class BannerAdMembersInjector implements MembersInjector<BannerAd> {
  public static void injectPreferences(BannerAd instance, AdsPreferences preferences) {
      instance.preferences = preferences;
  }

  /**
   * The AppConfig instance is what BannerAd uses as its ad provider.
   */
  public static void injectAdProvider(BannerAd instance, AppConfig adProvider) {
      instance.adProvider = adProvider;
  }
}
