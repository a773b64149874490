package ru.prideren.englishwords.browseflashcards;

import ads.AdsPreferences;

import app.availability.FeatureAvailability;

import config.AppConfig;

import p8.a_2;

import ru.prideren.data.preferences.AppPreferences2;

import app.ui.FontHelper;
import app.ui.SpeechPlayer;
import app.ui.WordPictureLoader;

/**
 * Dependency injection uses these static setters to fill the activity's package-private fields, so
 * those fields cannot become private. Each field receives the type shown in its setter, whatever
 * the field's name suggests.
 */
public final class BrowseFlashcardsActivity_MembersInjector implements a_2<BrowseFlashcardsActivity> {
  public static void injectSpeechHelper(BrowseFlashcardsActivity browseFlashcardsActivity,
      AdsPreferences adsPreferences) {
    browseFlashcardsActivity.speechHelper = adsPreferences;
  }

  public static void injectAudioPlayer(BrowseFlashcardsActivity browseFlashcardsActivity,
      SpeechPlayer speechPlayer) {
    browseFlashcardsActivity.audioPlayer = speechPlayer;
  }

  public static void injectCardsFilter(BrowseFlashcardsActivity browseFlashcardsActivity,
      FeatureAvailability featureAvailability) {
    browseFlashcardsActivity.cardsFilter = featureAvailability;
  }

  public static void injectStatusRepository(BrowseFlashcardsActivity browseFlashcardsActivity,
      FontHelper fontHelper) {
    browseFlashcardsActivity.statusRepository = fontHelper;
  }

  public static void injectDictionaryHelper(BrowseFlashcardsActivity browseFlashcardsActivity,
      WordPictureLoader wordPictureLoader) {
    browseFlashcardsActivity.dictionaryHelper = wordPictureLoader;
  }

  public static void injectWordRepository(BrowseFlashcardsActivity browseFlashcardsActivity,
      AppConfig appConfig) {
    browseFlashcardsActivity.wordRepository = appConfig;
  }

  public static void injectPreferences(BrowseFlashcardsActivity browseFlashcardsActivity,
      AppPreferences2 appPreferences2) {
    browseFlashcardsActivity.preferences = appPreferences2;
  }
}
