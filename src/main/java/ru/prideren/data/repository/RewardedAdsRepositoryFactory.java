/*
 * Dagger factory for RewardedAdsRepository: get() resolves the preferences provider and constructs
 * a new repository on every call, keeping no instance itself. create only wraps the provider, and
 * newInstance builds a repository from a ready preferences object.
 */
package ru.prideren.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.prideren.data.preferences.RewardedAdsPreferences;

public final class RewardedAdsRepositoryFactory
    implements Factory<RewardedAdsRepository> {
  private final Provider<RewardedAdsPreferences> preferencesProvider;

  public RewardedAdsRepositoryFactory(Provider<RewardedAdsPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public RewardedAdsRepository get() {
    return newInstance(preferencesProvider.get());
  }

  public static RewardedAdsRepositoryFactory create(
      Provider<RewardedAdsPreferences> preferencesProvider) {
    return new RewardedAdsRepositoryFactory(preferencesProvider);
  }

  public static RewardedAdsRepository newInstance(RewardedAdsPreferences preferences) {
    return new RewardedAdsRepository(preferences);
  }
}
