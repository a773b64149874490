/*
 * Gives a SignUpActivity its AppConfig and AppSettingsPreferences by calling each provider's get
 * and assigning the package-private field directly.
 */
package ru.prideren.englishwords.account;

import config.AppConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.prideren.data.preferences.AppSettingsPreferences;

/**
 * Sets fields directly, so appConfig and preferences must stay non-private.
 */
public final class SignUpActivity_MembersInjector implements MembersInjector<SignUpActivity> {
  private final Provider<AppConfig> appConfigProvider;
  private final Provider<AppSettingsPreferences> preferencesProvider;

  public SignUpActivity_MembersInjector(Provider<AppConfig> appConfigProvider,
      Provider<AppSettingsPreferences> preferencesProvider) {
    this.appConfigProvider = appConfigProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public void injectMembers(SignUpActivity instance) {
    // There is one get call per injection. Whether the same instance comes back depends on the
    // binding's scope.
    instance.appConfig = appConfigProvider.get();
    instance.preferences = preferencesProvider.get();
  }
}
