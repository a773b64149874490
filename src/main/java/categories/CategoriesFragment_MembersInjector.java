package categories;

import dagger.MembersInjector;

import javax.inject.Provider;

import ads.AdsPreferences;

import ru.prideren.data.preferences.AppPreferences2;

/**
 * Sets the package-visible injected fields of CategoriesFragment. Those fields cannot be private
 * for these assignments to compile.
 */
public final class CategoriesFragment_MembersInjector
    implements MembersInjector<CategoriesFragment> {

  private final Provider<AdsPreferences> tipsHelperProvider;
  private final Provider<AppPreferences2> preferencesProvider;

  public CategoriesFragment_MembersInjector(
      Provider<AdsPreferences> tipsHelperProvider,
      Provider<AppPreferences2> preferencesProvider) {
    this.tipsHelperProvider = tipsHelperProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public void injectMembers(CategoriesFragment instance) {
    injectTipsHelper(instance, tipsHelperProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectTipsHelper(CategoriesFragment instance, AdsPreferences tipsHelper) {
    instance.tipsHelper = tipsHelper;
  }

  public static void injectPreferences(CategoriesFragment instance, AppPreferences2 preferences) {
    instance.preferences = preferences;
  }
}
