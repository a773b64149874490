package ru.prideren.englishwords.report;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.prideren.data.preferences.AppPreferences2;

public final class ReportWordMistakeActivityMembersInjector implements MembersInjector<ReportWordMistakeActivity> {
  private final Provider<AppPreferences2> preferencesProvider;

  public ReportWordMistakeActivityMembersInjector(Provider<AppPreferences2> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public void injectMembers(ReportWordMistakeActivity instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Writes the activity's package-private field, which is why that field is not private.
   */
  public static void injectPreferences(ReportWordMistakeActivity instance,
      AppPreferences2 preferences) {
    instance.preferences = preferences;
  }
}
