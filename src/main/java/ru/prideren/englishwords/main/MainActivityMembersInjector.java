package ru.prideren.englishwords.main;

import ads.AdsPreferences;

import app.backup.BackupManager;

import config.AppConfig;

import p8.MembersInjector;

import ru.prideren.data.preferences.AppPreferences2;
import ru.prideren.data.preferences.RatePreferences;
import ru.prideren.data.repository.remote_config.RemoteConfigStorage;
import ru.prideren.englishwords.importing.ImportSource;

/**
 * Static setters that each assign one MainActivityBase field. The field set is the one matching
 * the parameter type, whatever the method is called; for example, injectMessageBus sets
 * adsPreferences.
 */
public final class MainActivityMembersInjector implements MembersInjector<MainActivityBase> {
  public static void injectMessageBus(MainActivityBase instance, AdsPreferences adsPreferences) {
    instance.adsPreferences = adsPreferences;
  }

  public static void injectLocalizer(MainActivityBase instance, BackupManager backupManager) {
    instance.backupManager = backupManager;
  }

  public static void injectImporter(MainActivityBase instance, ImportSource importer) {
    instance.importer = importer;
  }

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
