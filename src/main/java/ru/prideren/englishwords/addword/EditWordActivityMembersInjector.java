package ru.prideren.englishwords.addword;

import analytics.AdsPreferences;
import app.ui.CrashReporter;
import app.ui.FontHelper;
import app.ui.WordPictureLoader;

import p8.a_2;

import ru.prideren.data.preferences.AppPreferences;
import ru.prideren.data.preferences.AppPreferences2;
import app.availability.FeatureAvailability;

/**
 * Static setters for the injected fields of EditWordActivity. They compile only because those
 * fields are package-private, so making the fields private breaks these setters.
 */
public final class EditWordActivityMembersInjector
    implements a_2<EditWordActivity> {

  public static void injectAppSettings(EditWordActivity instance, AppPreferences2 appSettings) {
    instance.appSettings = appSettings;
  }

  public static void injectAnalytics(EditWordActivity instance, AdsPreferences analytics) {
    instance.analytics = analytics;
  }

  public static void injectWordRepository(EditWordActivity instance,
      WordPictureLoader wordRepository) {
    instance.wordRepository = wordRepository;
  }

  public static void injectTextHelper(EditWordActivity instance, FontHelper textHelper) {
    instance.textHelper = textHelper;
  }

  public static void injectNetworkState(EditWordActivity instance,
      FeatureAvailability networkState) {
    instance.networkState = networkState;
  }

  public static void injectWordPreferences(EditWordActivity instance,
      AppPreferences wordPreferences) {
    instance.wordPreferences = wordPreferences;
  }

  public static void injectRouter(EditWordActivity instance, CrashReporter router) {
    instance.router = router;
  }
}
