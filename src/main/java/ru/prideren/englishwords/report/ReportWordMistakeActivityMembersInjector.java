/*
 * Dagger members injector that fills the activity's preferences field: injectMembers takes one
 * value from the provider per call and passes it to the static injectPreferences, which writes the
 * package-private field directly.
 */
package ru.prideren.englishwords.report;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.prideren.data.preferences.AppSettingsPreferences;

public final class ReportWordMistakeActivityMembersInjector implements MembersInjector<ReportWordMistakeActivity> {
  private final Provider<AppSettingsPreferences> preferencesProvider;

  public ReportWordMistakeActivityMembersInjector(Provider<AppSettingsPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public void injectMembers(ReportWordMistakeActivity instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(ReportWordMistakeActivity instance,
      AppSettingsPreferences preferences) {
    instance.preferences = preferences;
  }
}
