/*
 * Fills the activity's injectable fields from seven providers. The constructor stores the
 * providers, and injectMembers calls get() on each once and passes the value to the matching
 * static setter.
 */
package ru.prideren.englishwords.browseflashcards;

import ads.AdsPreferences;

import app.availability.FeatureAvailability;

import config.AppConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.prideren.data.preferences.AppSettingsPreferences;

import app.ui.FontHelper;
import app.ui.SpeechPlayer;
import app.ui.WordPictureLoader;

/**
 * Dependency injection uses these static setters to fill the activity's package-private fields, so
 * those fields cannot become private.
 */
public final class BrowseFlashcardsActivity_MembersInjector implements MembersInjector<BrowseFlashcardsActivity> {
  private final Provider<AdsPreferences> adsPreferencesProvider;
  private final Provider<SpeechPlayer> speechPlayerProvider;
  private final Provider<FeatureAvailability> featureAvailabilityProvider;
  private final Provider<FontHelper> fontHelperProvider;
  private final Provider<WordPictureLoader> wordPictureLoaderProvider;
  private final Provider<AppConfig> appConfigProvider;
  private final Provider<AppSettingsPreferences> appSettingsPreferencesProvider;

  /**
   * Only stores the providers; nothing is fetched until injectMembers runs.
   */
  public BrowseFlashcardsActivity_MembersInjector(
      Provider<AdsPreferences> adsPreferencesProvider,
      Provider<SpeechPlayer> speechPlayerProvider,
      Provider<FeatureAvailability> featureAvailabilityProvider,
      Provider<FontHelper> fontHelperProvider,
      Provider<WordPictureLoader> wordPictureLoaderProvider,
      Provider<AppConfig> appConfigProvider,
      Provider<AppSettingsPreferences> appSettingsPreferencesProvider) {
    this.adsPreferencesProvider = adsPreferencesProvider;
    this.speechPlayerProvider = speechPlayerProvider;
    this.featureAvailabilityProvider = featureAvailabilityProvider;
    this.fontHelperProvider = fontHelperProvider;
    this.wordPictureLoaderProvider = wordPictureLoaderProvider;
    this.appConfigProvider = appConfigProvider;
    this.appSettingsPreferencesProvider = appSettingsPreferencesProvider;
  }

  /**
   * Each call fetches fresh values from every provider, so whether instances are shared depends on
   * the providers' scope.
   */
  @Override
  public void injectMembers(BrowseFlashcardsActivity instance) {
    injectAnalytics(instance, adsPreferencesProvider.get());
    injectAudioPlayer(instance, speechPlayerProvider.get());
    injectCardsFilter(instance, featureAvailabilityProvider.get());
    injectFontHelper(instance, fontHelperProvider.get());
    injectPictureLoader(instance, wordPictureLoaderProvider.get());
    injectAppConfig(instance, appConfigProvider.get());
    injectPreferences(instance, appSettingsPreferencesProvider.get());
  }

  /**
   * Static so code outside this class can assign a single field; each setter writes one
   * package-private field of the activity.
   */
  public static void injectAnalytics(BrowseFlashcardsActivity browseFlashcardsActivity,
      AdsPreferences adsPreferences) {
    browseFlashcardsActivity.analytics = adsPreferences;
  }

  public static void injectAudioPlayer(BrowseFlashcardsActivity browseFlashcardsActivity,
      SpeechPlayer speechPlayer) {
    browseFlashcardsActivity.audioPlayer = speechPlayer;
  }

  public static void injectCardsFilter(BrowseFlashcardsActivity browseFlashcardsActivity,
      FeatureAvailability featureAvailability) {
    browseFlashcardsActivity.cardsFilter = featureAvailability;
  }

  public static void injectFontHelper(BrowseFlashcardsActivity browseFlashcardsActivity,
      FontHelper fontHelper) {
    browseFlashcardsActivity.fontHelper = fontHelper;
  }

  public static void injectPictureLoader(BrowseFlashcardsActivity browseFlashcardsActivity,
      WordPictureLoader wordPictureLoader) {
    browseFlashcardsActivity.pictureLoader = wordPictureLoader;
  }

  public static void injectAppConfig(BrowseFlashcardsActivity browseFlashcardsActivity,
      AppConfig appConfig) {
    browseFlashcardsActivity.appConfig = appConfig;
  }

  public static void injectPreferences(BrowseFlashcardsActivity browseFlashcardsActivity,
      AppSettingsPreferences appSettingsPreferences) {
    browseFlashcardsActivity.preferences = appSettingsPreferences;
  }
}
