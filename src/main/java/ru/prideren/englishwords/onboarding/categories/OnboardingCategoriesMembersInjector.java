/*
 * Dagger members injector for the categories activity: injectMembers takes one
 * AppSettingsPreferences from its provider and writes it into the activity's preferences field.
 * The activity has to call injection before it reads that field in onCreate.
 */
package ru.prideren.englishwords.onboarding.categories;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.prideren.data.preferences.AppSettingsPreferences;

public final class OnboardingCategoriesMembersInjector implements MembersInjector<OnboardingCategoriesActivity> {
  private final Provider<AppSettingsPreferences> preferencesProvider;

  public OnboardingCategoriesMembersInjector(Provider<AppSettingsPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public void injectMembers(OnboardingCategoriesActivity instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Assigns the field directly, which works only because the field is package-private and this
   * class is in the same package.
   */
  public static void injectPreferences(OnboardingCategoriesActivity instance,
      AppSettingsPreferences preferences) {
    instance.preferences = preferences;
  }
}
