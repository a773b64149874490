/*
 * Dagger Factory for RewardedAdsPreferences. It keeps a single SettingsPreferences provider and
 * constructs a new preferences object on every get(). The static create and newInstance build
 * either the factory or the product directly.
 */
package ru.prideren.data.preferences;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class RewardedAdsPreferencesFactory implements Factory<RewardedAdsPreferences> {
  private final Provider<SettingsPreferences> preferencesProvider;

  public RewardedAdsPreferencesFactory(Provider<SettingsPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public RewardedAdsPreferences get() {
    return newInstance(preferencesProvider.get());
  }

  public static RewardedAdsPreferencesFactory create(
      Provider<SettingsPreferences> preferencesProvider) {
    return new RewardedAdsPreferencesFactory(preferencesProvider);
  }

  public static RewardedAdsPreferences newInstance(SettingsPreferences preferences) {
    return new RewardedAdsPreferences(preferences);
  }
}
