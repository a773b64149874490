package ru.prideren.englishwords.onboarding.categories;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.prideren.data.preferences.AppPreferences2;

public final class OnboardingCategoriesMembersInjector implements MembersInjector<OnboardingCategoriesActivity> {
  private final Provider<AppPreferences2> preferencesProvider;

  public OnboardingCategoriesMembersInjector(Provider<AppPreferences2> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public void injectMembers(OnboardingCategoriesActivity instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Writes the field directly, so preferences must not be private.
   */
  public static void injectPreferences(OnboardingCategoriesActivity instance,
      AppPreferences2 preferences) {
    instance.preferences = preferences;
  }
}
