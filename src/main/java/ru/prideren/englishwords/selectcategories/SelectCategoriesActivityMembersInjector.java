/*
 * Dagger members injector for SelectCategoriesActivity. Each injectMembers call takes one
 * AppSettingsPreferences from the provider and writes it into the activity's package-private
 * preferences field. The static injectPreferences can also be called on its own to set that field
 * to a given value.
 */
package ru.prideren.englishwords.selectcategories;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.prideren.data.preferences.AppSettingsPreferences;

public final class SelectCategoriesActivityMembersInjector implements MembersInjector<SelectCategoriesActivity> {
  private final Provider<AppSettingsPreferences> preferencesProvider;

  public SelectCategoriesActivityMembersInjector(Provider<AppSettingsPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public void injectMembers(SelectCategoriesActivity instance) {
    // Asks the provider for a value on every call, so whether injected activities share one
    // instance depends on how the provider is bound.
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(SelectCategoriesActivity instance, AppSettingsPreferences preferences) {
    instance.preferences = preferences;
  }
}
