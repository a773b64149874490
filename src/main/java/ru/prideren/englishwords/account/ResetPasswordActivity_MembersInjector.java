/*
 * Dagger members injector for ResetPasswordActivity. injectMembers takes one
 * AppSettingsPreferences from the provider and assigns it directly to the activity's preferences
 * field, so that field must stay reachable from this package rather than private.
 */
package ru.prideren.englishwords.account;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.prideren.data.preferences.AppSettingsPreferences;

public final class ResetPasswordActivity_MembersInjector implements MembersInjector<ResetPasswordActivity> {
  private final Provider<AppSettingsPreferences> preferencesProvider;

  public ResetPasswordActivity_MembersInjector(Provider<AppSettingsPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public void injectMembers(ResetPasswordActivity instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(ResetPasswordActivity instance, AppSettingsPreferences preferences) {
    instance.preferences = preferences;
  }
}
