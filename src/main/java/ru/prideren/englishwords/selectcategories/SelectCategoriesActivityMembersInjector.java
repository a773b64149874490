package ru.prideren.englishwords.selectcategories;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.prideren.data.preferences.AppPreferences2;

public final class SelectCategoriesActivityMembersInjector implements MembersInjector<SelectCategoriesActivity> {
  private final Provider<AppPreferences2> preferencesProvider;

  public SelectCategoriesActivityMembersInjector(Provider<AppPreferences2> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public void injectMembers(SelectCategoriesActivity instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Writes the package-private field directly, so preferences must not become private.
   */
  public static void injectPreferences(SelectCategoriesActivity instance, AppPreferences2 preferences) {
    instance.preferences = preferences;
  }
}
