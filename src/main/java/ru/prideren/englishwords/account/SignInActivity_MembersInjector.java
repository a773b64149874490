package ru.prideren.englishwords.account;

import config.AppConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.prideren.data.preferences.AppSettingsPreferences;

/**
 * Sets fields directly, so versionInfo and preferences must stay non-private.
 */
public final class SignInActivity_MembersInjector implements MembersInjector<SignInActivity> {
  private final Provider<AppConfig> versionInfoProvider;
  private final Provider<AppSettingsPreferences> preferencesProvider;

  public SignInActivity_MembersInjector(Provider<AppConfig> versionInfoProvider,
      Provider<AppSettingsPreferences> preferencesProvider) {
    this.versionInfoProvider = versionInfoProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public void injectMembers(SignInActivity instance) {
    injectVersionInfo(instance, versionInfoProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectVersionInfo(SignInActivity instance, AppConfig versionInfo) {
    instance.versionInfo = versionInfo;
  }

  public static void injectPreferences(SignInActivity instance, AppSettingsPreferences preferences) {
    instance.preferences = preferences;
  }
}
