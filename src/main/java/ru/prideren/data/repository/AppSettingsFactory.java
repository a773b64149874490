package ru.prideren.data.repository;

import app.scheduler.AppRouter;

import q8.c_2;

import da.a_2;

public final class AppSettingsFactory implements c_2<AppSettings> {
  private final a_2<AppRouter> provider;

  public AppSettingsFactory(a_2<AppRouter> provider) {
    this.provider = provider;
  }

  @Override
  public AppSettings get() {
    return newInstance(provider.get());
  }

  public static AppSettingsFactory create(a_2<AppRouter> provider) {
    return new AppSettingsFactory(provider);
  }

  public static AppSettings newInstance(AppRouter settings) {
    return new AppSettings(settings);
  }
}
