package ru.prideren.englishwords.main;

import ads.AdsPreferences;

// import app.backup.BackupManager; // until #12

import config.AppConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.prideren.data.preferences.AppPreferences2;
import ru.prideren.data.preferences.RatePreferences;
import ru.prideren.data.repository.remote_config.RemoteConfigStorage;
// import ru.prideren.englishwords.importing.ImportSource; // until #11

/**
 * Static setters that each assign one MainActivityBase field. The field set is the one matching
 * the parameter type, whatever the method is called; for example, injectMessageBus sets
 * adsPreferences.
 */
public final class MainActivityMembersInjector implements MembersInjector<MainActivityBase> {
  private final Provider<AdsPreferences> adsPreferencesProvider;

  // private final Provider<BackupManager> backupManagerProvider; // until #12

  // private final Provider<ImportSource> importerProvider; // until #11

  private final Provider<RatePreferences> preferencesProvider;

  private final Provider<AppConfig> appConfigProvider;

  private final Provider<RemoteConfigStorage> remoteConfigProvider;

  private final Provider<AppPreferences2> userPreferencesProvider;

  public MainActivityMembersInjector(Provider<AdsPreferences> adsPreferencesProvider,
      // Provider<BackupManager> backupManagerProvider, Provider<ImportSource> importerProvider, // until #11 and #12
      Provider<RatePreferences> preferencesProvider, Provider<AppConfig> appConfigProvider,
      Provider<RemoteConfigStorage> remoteConfigProvider,
      Provider<AppPreferences2> userPreferencesProvider) {
    this.adsPreferencesProvider = adsPreferencesProvider;
    // this.backupManagerProvider = backupManagerProvider; // until #12
    // this.importerProvider = importerProvider; // until #11
    this.preferencesProvider = preferencesProvider;
    this.appConfigProvider = appConfigProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  @Override
  public void injectMembers(MainActivityBase instance) {
    injectMessageBus(instance, adsPreferencesProvider.get());
    // injectLocalizer(instance, backupManagerProvider.get()); // until #12
    // injectImporter(instance, importerProvider.get()); // until #11
    injectPreferences(instance, preferencesProvider.get());
    injectNavigator(instance, appConfigProvider.get());
    injectRemoteConfig(instance, remoteConfigProvider.get());
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  public static void injectMessageBus(MainActivityBase instance, AdsPreferences adsPreferences) {
    instance.adsPreferences = adsPreferences;
  }

  // public static void injectLocalizer(MainActivityBase instance, BackupManager backupManager) { // until #12
  //   instance.backupManager = backupManager; // until #12
  // } // until #12

  // public static void injectImporter(MainActivityBase instance, ImportSource importer) { // until #11
  //   instance.importer = importer; // until #11
  // } // until #11

  public static void injectPreferences(MainActivityBase instance, RatePreferences preferences) {
    instance.preferences = preferences;
  }

  /**
   * Sets appConfig, not a navigator.
   */
  public static void injectNavigator(MainActivityBase instance, AppConfig appConfig) {
    instance.appConfig = appConfig;
  }

  public static void injectRemoteConfig(MainActivityBase instance, RemoteConfigStorage remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }

  public static void injectUserPreferences(MainActivityBase instance,
      AppPreferences2 userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
