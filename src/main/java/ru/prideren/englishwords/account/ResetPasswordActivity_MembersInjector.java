package ru.prideren.englishwords.account;

import ru.prideren.data.preferences.AppPreferences2;

public final class ResetPasswordActivity_MembersInjector implements p8.a_2<ResetPasswordActivity> {
  /**
   * Writes the field directly, so preferences must not be private.
   */
  public static void injectPreferences(ResetPasswordActivity instance, AppPreferences2 preferences) {
    instance.preferences = preferences;
  }
}
