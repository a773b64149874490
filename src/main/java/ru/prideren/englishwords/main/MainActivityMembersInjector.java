/*
 * Fills the dependency fields of a MainActivityBase from providers given at construction.
 * injectMembers asks each provider for one value, in a fixed order, and hands it to a static
 * setter. The setters can also be called directly with ready-made values. get() runs on every
 * injection, so whether instances are shared between activities depends on the providers, not on
 * this class.
 */
package ru.prideren.englishwords.main;

import ads.AdsPreferences;

import app.backup.BackupManager;

import config.AppConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.data.preferences.RatePreferences;
import ru.prideren.data.repository.remote_config.RemoteConfigStorage;
import ru.prideren.englishwords.importing.ImportSource;

public final class MainActivityMembersInjector implements MembersInjector<MainActivityBase> {
  private final Provider<AdsPreferences> adsPreferencesProvider;

  private final Provider<BackupManager> backupManagerProvider;

  private final Provider<ImportSource> importerProvider;

  private final Provider<RatePreferences> preferencesProvider;

  private final Provider<AppConfig> appConfigProvider;

  private final Provider<RemoteConfigStorage> remoteConfigProvider;

  private final Provider<AppSettingsPreferences> userPreferencesProvider;

  /**
   * Only stores the providers; no value is fetched until injectMembers runs.
   */
  public MainActivityMembersInjector(Provider<AdsPreferences> adsPreferencesProvider,
      Provider<BackupManager> backupManagerProvider, Provider<ImportSource> importerProvider,
      Provider<RatePreferences> preferencesProvider, Provider<AppConfig> appConfigProvider,
      Provider<RemoteConfigStorage> remoteConfigProvider,
      Provider<AppSettingsPreferences> userPreferencesProvider) {
    this.adsPreferencesProvider = adsPreferencesProvider;
    this.backupManagerProvider = backupManagerProvider;
    this.importerProvider = importerProvider;
    this.preferencesProvider = preferencesProvider;
    this.appConfigProvider = appConfigProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  /**
   * Each provider is asked once per call; if one throws, the fields after it in this order are not
   * set, e.g. a failing backup provider leaves importer through userPreferences untouched.
   */
  @Override
  public void injectMembers(MainActivityBase instance) {
    injectMessageBus(instance, adsPreferencesProvider.get());
    injectBackupManager(instance, backupManagerProvider.get());
    injectImporter(instance, importerProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectAppConfig(instance, appConfigProvider.get());
    injectRemoteConfig(instance, remoteConfigProvider.get());
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  /**
   * Assigns the adsPreferences field directly, which works only because MainActivityBase does not
   * keep these fields private and sits in the same package.
   */
  public static void injectMessageBus(MainActivityBase instance, AdsPreferences adsPreferences) {
    instance.adsPreferences = adsPreferences;
  }

  public static void injectBackupManager(MainActivityBase instance, BackupManager backupManager) {
    instance.backupManager = backupManager;
  }

  public static void injectImporter(MainActivityBase instance, ImportSource importer) {
    instance.importer = importer;
  }

  /**
   * The RatePreferences value goes into the field named preferences, while the
   * AppSettingsPreferences value goes into userPreferences.
   */
  public static void injectPreferences(MainActivityBase instance, RatePreferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectAppConfig(MainActivityBase instance, AppConfig appConfig) {
    instance.appConfig = appConfig;
  }

  public static void injectRemoteConfig(MainActivityBase instance, RemoteConfigStorage remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }

  public static void injectUserPreferences(MainActivityBase instance,
      AppSettingsPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
