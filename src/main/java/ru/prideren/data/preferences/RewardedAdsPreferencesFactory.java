package ru.prideren.data.preferences;

import da.a_2;

import q8.c_2;

/**
 * Each get() creates a new RewardedAdsPreferences. Nothing is cached between calls.
 */
public final class RewardedAdsPreferencesFactory implements c_2<RewardedAdsPreferences> {
  private final a_2<SettingsPreferences> preferencesProvider;

  public RewardedAdsPreferencesFactory(a_2<SettingsPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public RewardedAdsPreferences get() {
    return newInstance(preferencesProvider.get());
  }

  /**
   * Static helper equivalent to calling the constructor directly.
   */
  public static RewardedAdsPreferencesFactory create(
      a_2<SettingsPreferences> preferencesProvider) {
    return new RewardedAdsPreferencesFactory(preferencesProvider);
  }

  public static RewardedAdsPreferences newInstance(SettingsPreferences preferences) {
    return new RewardedAdsPreferences(preferences);
  }
}
