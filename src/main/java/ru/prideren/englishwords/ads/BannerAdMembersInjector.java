/*
 * Dagger members injector that fills the preferences and adProvider fields of an already built
 * BannerAd; injectMembers reads each provider once per call and passes the values to the static
 * setters.
 */
package ru.prideren.englishwords.ads;

import config.AppConfig;
import dagger.MembersInjector;
import ads.AdsPreferences;

import javax.inject.Provider;

public final class BannerAdMembersInjector implements MembersInjector<BannerAd> {
  private final Provider<AdsPreferences> preferencesProvider;
  private final Provider<AppConfig> adProviderProvider;

  public BannerAdMembersInjector(Provider<AdsPreferences> preferencesProvider,
      Provider<AppConfig> adProviderProvider) {
      this.preferencesProvider = preferencesProvider;
      this.adProviderProvider = adProviderProvider;
  }

  @Override
  public void injectMembers(BannerAd instance) {
      // Preferences are set before the ad provider, and each call takes fresh values from the
      // providers.
      injectPreferences(instance, preferencesProvider.get());
      injectAdProvider(instance, adProviderProvider.get());
  }

  /**
   * Assigns the field directly, so BannerAd has to keep preferences and adProvider visible to this
   * package rather than private.
   */
  public static void injectPreferences(BannerAd instance, AdsPreferences preferences) {
      instance.preferences = preferences;
  }

  public static void injectAdProvider(BannerAd instance, AppConfig adProvider) {
      instance.adProvider = adProvider;
  }
}
