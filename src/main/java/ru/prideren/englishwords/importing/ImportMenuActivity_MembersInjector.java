/*
 * Fills the two injected fields of an ImportMenuActivity, analytics and importSource, from
 * providers held since construction. injectMembers takes one value from each provider per call,
 * analytics first, and hands it to a static setter that writes the field directly. Those setters
 * can also be called on their own with ready values.
 */
package ru.prideren.englishwords.importing;

import ads.AdsPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ImportMenuActivity_MembersInjector implements MembersInjector<ImportMenuActivity> {
  private final Provider<AdsPreferences> analyticsProvider;
  private final Provider<ImportSource> importSourceProvider;

  public ImportMenuActivity_MembersInjector(
      Provider<AdsPreferences> analyticsProvider,
      Provider<ImportSource> importSourceProvider) {
    this.analyticsProvider = analyticsProvider;
    this.importSourceProvider = importSourceProvider;
  }

  @Override
  public void injectMembers(ImportMenuActivity instance) {
    injectAnalytics(instance, analyticsProvider.get());
    injectImportSource(instance, importSourceProvider.get());
  }

  public static void injectAnalytics(ImportMenuActivity instance, AdsPreferences analytics) {
    instance.analytics = analytics;
  }

  public static void injectImportSource(ImportMenuActivity instance, ImportSource importSource) {
    instance.importSource = importSource;
  }
}
