/*
 * Dagger factory for AppSettings: get() resolves the AppRouter provider and builds a new
 * AppSettings on every call, and the static newInstance builds one from a ready router.
 */
package ru.prideren.data.repository;

import app.scheduler.AppRouter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppSettingsFactory implements Factory<AppSettings> {
  private final Provider<AppRouter> provider;

  public AppSettingsFactory(Provider<AppRouter> provider) {
    this.provider = provider;
  }

  @Override
  public AppSettings get() {
    return newInstance(provider.get());
  }

  public static AppSettingsFactory create(Provider<AppRouter> provider) {
    return new AppSettingsFactory(provider);
  }

  public static AppSettings newInstance(AppRouter settings) {
    return new AppSettings(settings);
  }
}
