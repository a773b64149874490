/*
 * Dagger Factory that wraps the provided SettingsPreferences in a new
 * BrowseFlashcardsSetupPreferences on each get(). newInstance sits in the same package so it can
 * call the package-private constructor.
 */
package ru.prideren.data.preferences;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class BrowseFlashcardsSetupPreferencesFactory
    implements Factory<BrowseFlashcardsSetupPreferences> {
  private final Provider<SettingsPreferences> preferencesProvider;

  public BrowseFlashcardsSetupPreferencesFactory(
      Provider<SettingsPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public BrowseFlashcardsSetupPreferences get() {
    return newInstance(preferencesProvider.get());
  }

  public static BrowseFlashcardsSetupPreferences newInstance(SettingsPreferences preferences) {
    return new BrowseFlashcardsSetupPreferences(preferences);
  }
}
