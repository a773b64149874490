/*
 * Sets the fragment's four dependencies from one provider each: analytics, localization, appConfig
 * and rewardedAdPresenter. Each provider's get() is called once per injectMembers call. The
 * fragment requests this at the start of onCreate, before it reads its arguments and before
 * super.onCreate. Until then all four fields are null, and showRewardedAd and the sign-in flow
 * would have nothing to use.
 */
package ru.prideren.englishwords.product;

import ads.AdsPreferences;

import config.AppConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.englishwords.ads.RewardedAdPresenter;

public final class PurchaseFragment_MembersInjector implements MembersInjector<PurchaseFragment> {
  private final Provider<AdsPreferences> analyticsProvider;
  private final Provider<AppSettingsPreferences> localizationProvider;
  private final Provider<AppConfig> appConfigProvider;
  private final Provider<RewardedAdPresenter> rewardedAdPresenterProvider;

  public PurchaseFragment_MembersInjector(Provider<AdsPreferences> analyticsProvider,
      Provider<AppSettingsPreferences> localizationProvider, Provider<AppConfig> appConfigProvider,
      Provider<RewardedAdPresenter> rewardedAdPresenterProvider) {
    this.analyticsProvider = analyticsProvider;
    this.localizationProvider = localizationProvider;
    this.appConfigProvider = appConfigProvider;
    this.rewardedAdPresenterProvider = rewardedAdPresenterProvider;
  }

  @Override
  public void injectMembers(PurchaseFragment instance) {
    instance.analytics = analyticsProvider.get();
    instance.localization = localizationProvider.get();
    instance.appConfig = appConfigProvider.get();
    instance.rewardedAdPresenter = rewardedAdPresenterProvider.get();
  }
}
