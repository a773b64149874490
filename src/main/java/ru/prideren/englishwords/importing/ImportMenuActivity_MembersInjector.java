package ru.prideren.englishwords.importing;

import ads.AdsPreferences;

/**
 * Sets ImportMenuActivity's fields directly, so those fields must stay visible to this package.
 */
public final class ImportMenuActivity_MembersInjector implements p8.a_2<ImportMenuActivity> {
  public static void injectNotifier(ImportMenuActivity instance, AdsPreferences notifier) {
    instance.notifier = notifier;
  }

  public static void injectImportSource(ImportMenuActivity instance, ImportSource importSource) {
    instance.importSource = importSource;
  }
}
