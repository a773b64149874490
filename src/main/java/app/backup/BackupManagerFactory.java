/*
 * Dagger factory that builds BackupManager from six providers. get() asks each provider for a
 * value on every call and constructs a new BackupManager from them. create wraps the providers in
 * a factory. provideInstance builds a manager directly from plain values, which is possible
 * because BackupManager's constructor is package-private and this factory is in the same package.
 * The factory holds no state beyond the providers and caches no instance itself.
 */
package app.backup;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

import app.scheduler.AppRouter;

import ru.prideren.data.preferences.AppPreferences;
import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.data.preferences.DiscountSettings;
import ru.prideren.data.preferences.RatePreferences;

public final class BackupManagerFactory implements Factory<BackupManager> {
  private final Provider<Context> contextProvider;

  private final Provider<AppRouter> routerProvider;

  private final Provider<AppSettingsPreferences> settingsPreferencesProvider;

  private final Provider<RatePreferences> ratePreferencesProvider;

  private final Provider<DiscountSettings> discountSettingsProvider;

  private final Provider<AppPreferences> preferencesProvider;

  public BackupManagerFactory(Provider<Context> contextProvider, Provider<AppRouter> routerProvider, Provider<AppSettingsPreferences> settingsPreferencesProvider, Provider<RatePreferences> ratePreferencesProvider, Provider<DiscountSettings> discountSettingsProvider, Provider<AppPreferences> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.routerProvider = routerProvider;
    this.settingsPreferencesProvider = settingsPreferencesProvider;
    this.ratePreferencesProvider = ratePreferencesProvider;
    this.discountSettingsProvider = discountSettingsProvider;
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * No caching here: each call to get() returns a distinct BackupManager, and each of those
   * creates its own UriBackupImporter and DriveBackupClient.
   */
  @Override public BackupManager get() {
    return provideInstance(contextProvider.get(), routerProvider.get(), settingsPreferencesProvider.get(), ratePreferencesProvider.get(), discountSettingsProvider.get(), preferencesProvider.get());
  }

  public static BackupManagerFactory create(Provider<Context> contextProvider, Provider<AppRouter> routerProvider, Provider<AppSettingsPreferences> settingsPreferencesProvider, Provider<RatePreferences> ratePreferencesProvider, Provider<DiscountSettings> discountSettingsProvider, Provider<AppPreferences> preferencesProvider) {
    return new BackupManagerFactory(contextProvider, routerProvider, settingsPreferencesProvider, ratePreferencesProvider, discountSettingsProvider, preferencesProvider);
  }

  public static BackupManager provideInstance(Context context, AppRouter router, AppSettingsPreferences settingsPreferences, RatePreferences ratePreferences, DiscountSettings discountSettings, AppPreferences preferences) {
    return new BackupManager(context, router, settingsPreferences, ratePreferences, discountSettings, preferences);
  }
}
