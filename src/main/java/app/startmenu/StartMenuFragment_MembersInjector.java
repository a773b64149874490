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

/**
 * Sets StartMenuFragment fields that must be visible to this package. Each method writes the field
 * named in its body, which can differ from the method's own name.
 */
public final class StartMenuFragment_MembersInjector
    implements MembersInjector<StartMenuFragment> {
  private final Provider<AdsPreferences> analyticsProvider;
  private final Provider<BrowseFlashcardsSetupPreferences> browseFlashcardsPreferencesProvider;
  private final Provider<BrowseFlashcardsStatePreferences> flashcardSessionStorageProvider;
  private final Provider<CrashReporter> errorReporterProvider;
  private final Provider<FeatureAvailability> appAvailabilityProvider;
  private final Provider<AppPreferences> startMenuPreferencesProvider;
  private final Provider<AppConfig> featureFlagsProvider;
  private final Provider<AppSettingsPreferences> categoryProviderProvider;
  private final Provider<StudyStateMessages> wordStatsProvider;

  public StartMenuFragment_MembersInjector(Provider<AdsPreferences> analyticsProvider,
      Provider<BrowseFlashcardsSetupPreferences> browseFlashcardsPreferencesProvider,
      Provider<BrowseFlashcardsStatePreferences> flashcardSessionStorageProvider,
      Provider<CrashReporter> errorReporterProvider,
      Provider<FeatureAvailability> appAvailabilityProvider,
      Provider<AppPreferences> startMenuPreferencesProvider,
      Provider<AppConfig> featureFlagsProvider,
      Provider<AppSettingsPreferences> categoryProviderProvider,
      Provider<StudyStateMessages> wordStatsProvider) {
    this.analyticsProvider = analyticsProvider;
    this.browseFlashcardsPreferencesProvider = browseFlashcardsPreferencesProvider;
    this.flashcardSessionStorageProvider = flashcardSessionStorageProvider;
    this.errorReporterProvider = errorReporterProvider;
    this.appAvailabilityProvider = appAvailabilityProvider;
    this.startMenuPreferencesProvider = startMenuPreferencesProvider;
    this.featureFlagsProvider = featureFlagsProvider;
    this.categoryProviderProvider = categoryProviderProvider;
    this.wordStatsProvider = wordStatsProvider;
  }

  @Override
  public void injectMembers(StartMenuFragment instance) {
    injectTipsHelper(instance, analyticsProvider.get());
    injectBillingSource(instance, browseFlashcardsPreferencesProvider.get());
    injectPurchaseSource(instance, flashcardSessionStorageProvider.get());
    injectAnalytics(instance, errorReporterProvider.get());
    injectEventBus(instance, appAvailabilityProvider.get());
    injectAppPreferences(instance, startMenuPreferencesProvider.get());
    injectPremiumSettings(instance, featureFlagsProvider.get());
    injectPreferences(instance, categoryProviderProvider.get());
    injectWordRepository(instance, wordStatsProvider.get());
  }

  /**
   * Writes analytics from an AdsPreferences.
   */
  public static void injectTipsHelper(StartMenuFragment instance, AdsPreferences analytics) {
    instance.analytics = analytics;
  }

  /**
   * Writes browseFlashcardsPreferences.
   */
  public static void injectBillingSource(
      StartMenuFragment instance, BrowseFlashcardsSetupPreferences billingSource) {
    instance.browseFlashcardsPreferences = billingSource;
  }

  /**
   * Writes flashcardSessionStorage.
   */
  public static void injectPurchaseSource(
      StartMenuFragment instance, BrowseFlashcardsStatePreferences purchaseSource) {
    instance.flashcardSessionStorage = purchaseSource;
  }

  /**
   * Writes errorReporter from a CrashReporter.
   */
  public static void injectAnalytics(StartMenuFragment instance, CrashReporter analytics) {
    instance.errorReporter = analytics;
  }

  /**
   * Writes appAvailability.
   */
  public static void injectEventBus(StartMenuFragment instance, FeatureAvailability eventBus) {
    instance.appAvailability = eventBus;
  }

  /**
   * Writes startMenuPreferences.
   */
  public static void injectAppPreferences(
      StartMenuFragment instance, AppPreferences appPreferences) {
    instance.startMenuPreferences = appPreferences;
  }

  /**
   * Writes featureFlags from an AppConfig.
   */
  public static void injectPremiumSettings(StartMenuFragment instance, AppConfig premiumSettings) {
    instance.featureFlags = premiumSettings;
  }

  /**
   * Writes categoryProvider from an AppSettingsPreferences.
   */
  public static void injectPreferences(
      StartMenuFragment instance, AppSettingsPreferences preferences) {
    instance.categoryProvider = preferences;
  }

  /**
   * Writes wordStats from a StudyStateMessages.
   */
  public static void injectWordRepository(
      StartMenuFragment instance, StudyStateMessages wordRepository) {
    instance.wordStats = wordRepository;
  }
}
