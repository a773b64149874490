/*
 * Dagger members injector for SignInActivity. injectMembers takes one AppConfig and one
 * AppSettingsPreferences from their providers and writes each into the matching activity field,
 * config first. The static inject methods can also be called on their own with values that are
 * already built; each assigns exactly one field and does nothing else.
 */
package ru.prideren.englishwords.account;

import config.AppConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.prideren.data.preferences.AppSettingsPreferences;

/**
 * Sets fields directly, so appConfig and preferences must stay non-private.
 */
public final class SignInActivity_MembersInjector implements MembersInjector<SignInActivity> {
  private final Provider<AppConfig> appConfigProvider;
  private final Provider<AppSettingsPreferences> preferencesProvider;

  public SignInActivity_MembersInjector(Provider<AppConfig> appConfigProvider,
      Provider<AppSettingsPreferences> preferencesProvider) {
    this.appConfigProvider = appConfigProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public void injectMembers(SignInActivity instance) {
    injectAppConfig(instance, appConfigProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectAppConfig(SignInActivity instance, AppConfig appConfig) {
    instance.appConfig = appConfig;
  }

  public static void injectPreferences(SignInActivity instance, AppSettingsPreferences preferences) {
    instance.preferences = preferences;
  }
}
