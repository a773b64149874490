package ru.prideren.englishwords.account;

import config.AppConfig;

import ru.prideren.data.preferences.AppPreferences2;

/**
 * Sets fields directly, so versionInfo and preferences must stay non-private.
 */
public final class SignInActivity_MembersInjector implements p8.a_2<SignInActivity> {
  public static void injectVersionInfo(SignInActivity instance, AppConfig versionInfo) {
    instance.versionInfo = versionInfo;
  }

  public static void injectPreferences(SignInActivity instance, AppPreferences2 preferences) {
    instance.preferences = preferences;
  }
}
