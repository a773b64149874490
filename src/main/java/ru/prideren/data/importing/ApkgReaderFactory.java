/*
 * Supplies ApkgReader objects to Dagger's dependency graph. The three providers are stored at
 * construction and are only resolved when get() runs, which then passes the context, settings
 * preferences and picture loader to newInstance. The static create and newInstance let code build
 * a factory or a reader without a component.
 */
package ru.prideren.data.importing;

import android.content.Context;

import app.ui.WordPictureLoader;

import javax.inject.Provider;

import dagger.internal.Factory;

import ru.prideren.data.preferences.AppSettingsPreferences;

public final class ApkgReaderFactory implements Factory<ApkgReader> {
  private final Provider<Context> contextProvider;

  private final Provider<AppSettingsPreferences> preferencesProvider;

  private final Provider<WordPictureLoader> pictureLoaderProvider;

  public ApkgReaderFactory(
      Provider<Context> contextProvider,
      Provider<AppSettingsPreferences> preferencesProvider,
      Provider<WordPictureLoader> pictureLoaderProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
    this.pictureLoaderProvider = pictureLoaderProvider;
  }

  @Override
  public ApkgReader get() {
    // The providers are queried on every call and nothing is cached, so each get() returns a
    // separate ApkgReader.
    return newInstance(contextProvider.get(), preferencesProvider.get(), pictureLoaderProvider.get());
  }

  public static ApkgReaderFactory create(
      Provider<Context> contextProvider,
      Provider<AppSettingsPreferences> preferencesProvider,
      Provider<WordPictureLoader> pictureLoaderProvider) {
    return new ApkgReaderFactory(contextProvider, preferencesProvider, pictureLoaderProvider);
  }

  public static ApkgReader newInstance(
      Context context, AppSettingsPreferences preferences, WordPictureLoader pictureLoader) {
    return new ApkgReader(context, preferences, pictureLoader);
  }
}
