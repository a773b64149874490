package ru.prideren.englishwords.onboarding.categories;

import ru.prideren.data.preferences.AppPreferences2;

public final class OnboardingCategoriesMembersInjector implements p8.a_2<OnboardingCategoriesActivity> {

  /**
   * Writes the field directly, so preferences must not be private.
   */
  public static void injectPreferences(OnboardingCategoriesActivity instance,
      AppPreferences2 preferences) {
    instance.preferences = preferences;
  }
}
