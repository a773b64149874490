package ru.prideren.data.preferences;

import da.a_2;

import q8.c_2;

/**
 * Builds a new BrowseFlashcardsSetupPreferences on each get(). This factory has no static create()
 * helper.
 */
public final class BrowseFlashcardsSetupPreferencesFactory
    implements c_2<BrowseFlashcardsSetupPreferences> {
  private final a_2<SettingsPreferences> preferencesProvider;

  public BrowseFlashcardsSetupPreferencesFactory(
      a_2<SettingsPreferences> preferencesProvider) {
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
