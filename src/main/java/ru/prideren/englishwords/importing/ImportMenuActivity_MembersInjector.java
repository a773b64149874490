package ru.prideren.englishwords.importing;

import ads.AdsPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets ImportMenuActivity's fields directly, so those fields must stay visible to this package.
 */
public final class ImportMenuActivity_MembersInjector implements MembersInjector<ImportMenuActivity> {
  private final Provider<AdsPreferences> notifierProvider;
  private final Provider<ImportSource> importSourceProvider;

  public ImportMenuActivity_MembersInjector(
      Provider<AdsPreferences> notifierProvider,
      Provider<ImportSource> importSourceProvider) {
    this.notifierProvider = notifierProvider;
    this.importSourceProvider = importSourceProvider;
  }

  @Override
  public void injectMembers(ImportMenuActivity instance) {
    injectNotifier(instance, notifierProvider.get());
    injectImportSource(instance, importSourceProvider.get());
  }

  public static void injectNotifier(ImportMenuActivity instance, AdsPreferences notifier) {
    instance.notifier = notifier;
  }

  public static void injectImportSource(ImportMenuActivity instance, ImportSource importSource) {
    instance.importSource = importSource;
  }
}
