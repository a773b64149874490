package ru.prideren.data.repository;

import q8.c_2;

import da.a_2;

import ru.prideren.data.preferences.RewardedAdsPreferences;

public final class RewardedAdsRepositoryFactory
    implements c_2<RewardedAdsRepository> {
  private final a_2<RewardedAdsPreferences> preferencesProvider;

  public RewardedAdsRepositoryFactory(a_2<RewardedAdsPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public RewardedAdsRepository get() {
    return newInstance(preferencesProvider.get());
  }

  public static RewardedAdsRepositoryFactory create(
      a_2<RewardedAdsPreferences> preferencesProvider) {
    return new RewardedAdsRepositoryFactory(preferencesProvider);
  }

  public static RewardedAdsRepository newInstance(RewardedAdsPreferences preferences) {
    return new RewardedAdsRepository(preferences);
  }
}
