package ru.prideren.data.preferences;

import da.a_2;

import q8.c_2;

/**
 * Each get() builds a new BrowseFlashcardsStatePreferences over the current SettingsPreferences.
 */
public final class BrowseFlashcardsStatePreferencesFactory
    implements c_2<BrowseFlashcardsStatePreferences> {
  private final a_2<SettingsPreferences> preferencesProvider;

  public BrowseFlashcardsStatePreferencesFactory(
      a_2<SettingsPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public BrowseFlashcardsStatePreferences get() {
    return newInstance(preferencesProvider.get());
  }

  /**
   * Static helper equivalent to calling the constructor.
   */
  public static BrowseFlashcardsStatePreferencesFactory create(
      a_2<SettingsPreferences> preferencesProvider) {
    return new BrowseFlashcardsStatePreferencesFactory(preferencesProvider);
  }

  public static BrowseFlashcardsStatePreferences newInstance(SettingsPreferences preferences) {
    return new BrowseFlashcardsStatePreferences(preferences);
  }
}
