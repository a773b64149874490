/*
 * Dagger factory for RewardedAdPresenter: each get() takes AppConfig and AdsPreferences from their
 * providers and hands them to newInstance, which uses the package-private constructor, so every
 * call yields a new presenter.
 */
package ru.prideren.englishwords.ads;

import config.AppConfig;
import dagger.internal.Factory;
import ads.AdsPreferences;
import javax.inject.Provider;

public final class RewardedAdPresenterFactory implements Factory<RewardedAdPresenter> {
  private final Provider<AppConfig> adProvider;

  private final Provider<AdsPreferences> adsPreferences;

  public RewardedAdPresenterFactory(
          Provider<AppConfig> adProvider,
          Provider<AdsPreferences> adsPreferences) {
    this.adProvider = adProvider;
    this.adsPreferences = adsPreferences;
  }

  @Override
  public RewardedAdPresenter get() {
    return newInstance(adProvider.get(), adsPreferences.get());
  }

  public static RewardedAdPresenterFactory create(Provider<AppConfig> adProvider,
                                                  Provider<AdsPreferences> adsPreferences) {
    return new RewardedAdPresenterFactory(adProvider, adsPreferences);
  }

  /**
   * Static, so generated code can build the presenter from already resolved values without a
   * factory instance.
   */
  public static RewardedAdPresenter newInstance(AppConfig adProvider,
                                                AdsPreferences adsPreferences) {
    return new RewardedAdPresenter(adProvider, adsPreferences);
  }
}
