package ru.prideren.englishwords.selectcategories;

import ru.prideren.data.preferences.AppPreferences2;

public final class SelectCategoriesActivityMembersInjector implements p8.a_2<SelectCategoriesActivity> {
  /**
   * Writes the package-private field directly, so preferences must not become private.
   */
  public static void injectPreferences(SelectCategoriesActivity instance, AppPreferences2 preferences) {
    instance.preferences = preferences;
  }
}
