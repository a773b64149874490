package ru.prideren.englishwords.report;

import ru.prideren.data.preferences.AppPreferences2;

public final class ReportWordMistakeActivityMembersInjector implements p8.a_2<ReportWordMistakeActivity> {
  /**
   * Writes the activity's package-private field, which is why that field is not private.
   */
  public static void injectPreferences(ReportWordMistakeActivity instance,
      AppPreferences2 preferences) {
    instance.preferences = preferences;
  }
}
