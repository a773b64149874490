/*
 * Dagger members injector for CategoriesFragment. injectMembers resolves the ads-preferences and
 * settings providers and writes them into the fragment's package-visible analytics and preferences
 * fields. The fragment triggers this through getAppComponent() at the start of onCreate, before it
 * reads either field.
 */
package categories;

import dagger.MembersInjector;

import javax.inject.Provider;

import ads.AdsPreferences;

import ru.prideren.data.preferences.AppSettingsPreferences;

public final class CategoriesFragment_MembersInjector
    implements MembersInjector<CategoriesFragment> {

  private final Provider<AdsPreferences> analyticsProvider;
  private final Provider<AppSettingsPreferences> preferencesProvider;

  public CategoriesFragment_MembersInjector(
      Provider<AdsPreferences> analyticsProvider,
      Provider<AppSettingsPreferences> preferencesProvider) {
    this.analyticsProvider = analyticsProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public void injectMembers(CategoriesFragment instance) {
    injectAnalytics(instance, analyticsProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectAnalytics(CategoriesFragment instance, AdsPreferences analytics) {
    instance.analytics = analytics;
  }

  public static void injectPreferences(CategoriesFragment instance, AppSettingsPreferences preferences) {
    instance.preferences = preferences;
  }
}
