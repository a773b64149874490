package categories;

import dagger.MembersInjector;

import javax.inject.Provider;

import ads.AdsPreferences;

import ru.prideren.data.preferences.AppSettingsPreferences;

/**
 * Sets the package-visible injected fields of CategoriesFragment. Those fields cannot be private
 * for these assignments to compile.
 */
public final class CategoriesFragment_MembersInjector
    implements MembersInjector<CategoriesFragment> {

  private final Provider<AdsPreferences> tipsHelperProvider;
  private final Provider<AppSettingsPreferences> preferencesProvider;

  public CategoriesFragment_MembersInjector(
      Provider<AdsPreferences> tipsHelperProvider,
      Provider<AppSettingsPreferences> preferencesProvider) {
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

  public static void injectPreferences(CategoriesFragment instance, AppSettingsPreferences preferences) {
    instance.preferences = preferences;
  }
}
