/*
 * Dagger members injector that writes nine dependencies directly into package-visible fields of
 * StartMenuFragment. injectMembers resolves each provider once per call, in the listed order, and
 * hands the value to a static setter for its field. The static setters can also be called on their
 * own. The fields stay unset until injection runs, so the fragment must trigger it before reading
 * any of them.
 */
package app.startmenu;

import dagger.MembersInjector;

import javax.inject.Provider;

import app.ui.CrashReporter;

import ads.AdsPreferences;

import ru.prideren.data.preferences.AppPreferences;
import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.data.preferences.BrowseFlashcardsSetupPreferences;
import ru.prideren.data.preferences.BrowseFlashcardsStatePreferences;
import ru.prideren.englishwords.word.StudyStateMessages;

import app.availability.FeatureAvailability;

import config.AppConfig;

public final class StartMenuFragment_MembersInjector
    implements MembersInjector<StartMenuFragment> {
  /**
   * Each provider fills one field of the matching type. Some provider, method and field names
   * differ, e.g. appAvailabilityProvider is written through injectEventBus.
   */
  private final Provider<AdsPreferences> analyticsProvider;
  private final Provider<BrowseFlashcardsSetupPreferences> browseFlashcardsPreferencesProvider;
  private final Provider<BrowseFlashcardsStatePreferences> flashcardSessionStorageProvider;
  private final Provider<CrashReporter> errorReporterProvider;
  private final Provider<FeatureAvailability> appAvailabilityProvider;
  private final Provider<AppPreferences> startMenuPreferencesProvider;
  private final Provider<AppConfig> featureFlagsProvider;
  private final Provider<AppSettingsPreferences> preferencesProvider;
  private final Provider<StudyStateMessages> studyStateMessagesProvider;

  public StartMenuFragment_MembersInjector(Provider<AdsPreferences> analyticsProvider,
      Provider<BrowseFlashcardsSetupPreferences> browseFlashcardsPreferencesProvider,
      Provider<BrowseFlashcardsStatePreferences> flashcardSessionStorageProvider,
      Provider<CrashReporter> errorReporterProvider,
      Provider<FeatureAvailability> appAvailabilityProvider,
      Provider<AppPreferences> startMenuPreferencesProvider,
      Provider<AppConfig> featureFlagsProvider,
      Provider<AppSettingsPreferences> preferencesProvider,
      Provider<StudyStateMessages> studyStateMessagesProvider) {
    this.analyticsProvider = analyticsProvider;
    this.browseFlashcardsPreferencesProvider = browseFlashcardsPreferencesProvider;
    this.flashcardSessionStorageProvider = flashcardSessionStorageProvider;
    this.errorReporterProvider = errorReporterProvider;
    this.appAvailabilityProvider = appAvailabilityProvider;
    this.startMenuPreferencesProvider = startMenuPreferencesProvider;
    this.featureFlagsProvider = featureFlagsProvider;
    this.preferencesProvider = preferencesProvider;
    this.studyStateMessagesProvider = studyStateMessagesProvider;
  }

  @Override
  public void injectMembers(StartMenuFragment instance) {
    // Each get() may return a new or a shared object, depending on how the binding is scoped.
    injectAnalytics(instance, analyticsProvider.get());
    injectBrowseFlashcardsPreferences(instance, browseFlashcardsPreferencesProvider.get());
    injectFlashcardSessionStorage(instance, flashcardSessionStorageProvider.get());
    injectErrorReporter(instance, errorReporterProvider.get());
    injectEventBus(instance, appAvailabilityProvider.get());
    injectStartMenuPreferences(instance, startMenuPreferencesProvider.get());
    injectFeatureFlags(instance, featureFlagsProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectStudyStateMessages(instance, studyStateMessagesProvider.get());
  }

  /**
   * A direct field write, which is why these fields can't be private and must be in the same
   * package.
   */
  public static void injectAnalytics(StartMenuFragment instance, AdsPreferences analytics) {
    instance.analytics = analytics;
  }

  public static void injectBrowseFlashcardsPreferences(
      StartMenuFragment instance, BrowseFlashcardsSetupPreferences browseFlashcardsPreferences) {
    instance.browseFlashcardsPreferences = browseFlashcardsPreferences;
  }

  public static void injectFlashcardSessionStorage(
      StartMenuFragment instance, BrowseFlashcardsStatePreferences flashcardSessionStorage) {
    instance.flashcardSessionStorage = flashcardSessionStorage;
  }

  public static void injectErrorReporter(StartMenuFragment instance, CrashReporter errorReporter) {
    instance.errorReporter = errorReporter;
  }

  /**
   * The parameter is named eventBus but is a FeatureAvailability, and it ends up in the
   * appAvailability field.
   */
  public static void injectEventBus(StartMenuFragment instance, FeatureAvailability eventBus) {
    instance.appAvailability = eventBus;
  }

  public static void injectStartMenuPreferences(
      StartMenuFragment instance, AppPreferences startMenuPreferences) {
    instance.startMenuPreferences = startMenuPreferences;
  }

  public static void injectFeatureFlags(StartMenuFragment instance, AppConfig featureFlags) {
    instance.featureFlags = featureFlags;
  }

  /**
   * Writes preferences from an AppSettingsPreferences.
   */
  public static void injectPreferences(
      StartMenuFragment instance, AppSettingsPreferences preferences) {
    instance.preferences = preferences;
  }

  /**
   * Writes studyStateMessages from a StudyStateMessages.
   */
  public static void injectStudyStateMessages(
      StartMenuFragment instance, StudyStateMessages studyStateMessages) {
    instance.studyStateMessages = studyStateMessages;
  }
}
