package ru.prideren.englishwords.account;

import config.AppConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.prideren.data.preferences.AppSettingsPreferences;

/**
 * Sets fields directly, so versionInfo and preferences must stay non-private.
 */
public final class SignUpActivity_MembersInjector implements MembersInjector<SignUpActivity> {
  private final Provider<AppConfig> versionInfoProvider;
  private final Provider<AppSettingsPreferences> preferencesProvider;

  public SignUpActivity_MembersInjector(Provider<AppConfig> versionInfoProvider,
      Provider<AppSettingsPreferences> preferencesProvider) {
    this.versionInfoProvider = versionInfoProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public void injectMembers(SignUpActivity instance) {
    instance.versionInfo = versionInfoProvider.get();
    instance.preferences = preferencesProvider.get();
  }
}
