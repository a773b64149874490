/*
 * Dagger Factory for BrowseFlashcardsStatePreferences. It keeps one provider of
 * SettingsPreferences and builds a new state object from it on every get(). The static create and
 * newInstance sit in this package, so they can reach the package-private constructor.
 */
package ru.prideren.data.preferences;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class BrowseFlashcardsStatePreferencesFactory
    implements Factory<BrowseFlashcardsStatePreferences> {
  private final Provider<SettingsPreferences> preferencesProvider;

  public BrowseFlashcardsStatePreferencesFactory(
      Provider<SettingsPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public BrowseFlashcardsStatePreferences get() {
    return newInstance(preferencesProvider.get());
  }

  public static BrowseFlashcardsStatePreferencesFactory create(
      Provider<SettingsPreferences> preferencesProvider) {
    return new BrowseFlashcardsStatePreferencesFactory(preferencesProvider);
  }

  public static BrowseFlashcardsStatePreferences newInstance(SettingsPreferences preferences) {
    return new BrowseFlashcardsStatePreferences(preferences);
  }
}
