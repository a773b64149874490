package categories;

import dagger.MembersInjector;

import ads.AdsPreferences;

import ru.prideren.data.preferences.AppPreferences2;

/**
 * Sets the package-visible injected fields of CategoriesFragment. Those fields cannot be private
 * for these assignments to compile.
 */
public final class CategoriesFragment_MembersInjector
    implements MembersInjector<CategoriesFragment> {

  public static void injectTipsHelper(CategoriesFragment instance, AdsPreferences tipsHelper) {
    instance.tipsHelper = tipsHelper;
  }

  public static void injectPreferences(CategoriesFragment instance, AppPreferences2 preferences) {
    instance.preferences = preferences;
  }
}
