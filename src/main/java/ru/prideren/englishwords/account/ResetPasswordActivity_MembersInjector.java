package ru.prideren.englishwords.account;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.prideren.data.preferences.AppPreferences2;

public final class ResetPasswordActivity_MembersInjector implements MembersInjector<ResetPasswordActivity> {
  private final Provider<AppPreferences2> preferencesProvider;

  public ResetPasswordActivity_MembersInjector(Provider<AppPreferences2> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public void injectMembers(ResetPasswordActivity instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Writes the field directly, so preferences must not be private.
   */
  public static void injectPreferences(ResetPasswordActivity instance, AppPreferences2 preferences) {
    instance.preferences = preferences;
  }
}
