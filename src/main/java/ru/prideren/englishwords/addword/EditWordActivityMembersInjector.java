/*
 * Dagger members injector for EditWordActivity. It holds one provider per dependency;
 * injectMembers takes a value from each provider and writes it into the activity's package-private
 * fields through the static inject methods. The seven fields are set one after another in a fixed
 * order, with no checks on the values. The static methods can also be called on their own to set a
 * single field.
 */
package ru.prideren.englishwords.addword;

import ads.AdsPreferences;
import app.ui.CrashReporter;
import app.ui.FontHelper;
import app.ui.WordPictureLoader;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.prideren.data.preferences.AppPreferences;
import ru.prideren.data.preferences.AppSettingsPreferences;
import app.availability.FeatureAvailability;

public final class EditWordActivityMembersInjector
    implements MembersInjector<EditWordActivity> {

  /**
   * Each provider matches one activity field of the same type.
   */
  private final Provider<AppSettingsPreferences> appSettingsProvider;
  private final Provider<AdsPreferences> analyticsProvider;
  private final Provider<WordPictureLoader> pictureLoaderProvider;
  private final Provider<FontHelper> textHelperProvider;
  private final Provider<FeatureAvailability> networkStateProvider;
  private final Provider<AppPreferences> wordPreferencesProvider;
  private final Provider<CrashReporter> errorReporterProvider;

  public EditWordActivityMembersInjector(
      Provider<AppSettingsPreferences> appSettingsProvider,
      Provider<AdsPreferences> analyticsProvider,
      Provider<WordPictureLoader> pictureLoaderProvider,
      Provider<FontHelper> textHelperProvider,
      Provider<FeatureAvailability> networkStateProvider,
      Provider<AppPreferences> wordPreferencesProvider,
      Provider<CrashReporter> errorReporterProvider) {
    this.appSettingsProvider = appSettingsProvider;
    this.analyticsProvider = analyticsProvider;
    this.pictureLoaderProvider = pictureLoaderProvider;
    this.textHelperProvider = textHelperProvider;
    this.networkStateProvider = networkStateProvider;
    this.wordPreferencesProvider = wordPreferencesProvider;
    this.errorReporterProvider = errorReporterProvider;
  }

  /**
   * Every call overwrites all seven fields with values freshly taken from the providers, one get
   * call per field.
   */
  @Override
  public void injectMembers(EditWordActivity instance) {
    injectAppSettings(instance, appSettingsProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
    injectPictureLoader(instance, pictureLoaderProvider.get());
    injectTextHelper(instance, textHelperProvider.get());
    injectNetworkState(instance, networkStateProvider.get());
    injectWordPreferences(instance, wordPreferencesProvider.get());
    injectErrorReporter(instance, errorReporterProvider.get());
  }

  /**
   * These methods are plain field writes, so the activity and this class must stay in the same
   * package for the assignments to compile.
   */
  public static void injectAppSettings(EditWordActivity instance, AppSettingsPreferences appSettings) {
    instance.appSettings = appSettings;
  }

  public static void injectAnalytics(EditWordActivity instance, AdsPreferences analytics) {
    instance.analytics = analytics;
  }

  public static void injectPictureLoader(EditWordActivity instance,
      WordPictureLoader pictureLoader) {
    instance.pictureLoader = pictureLoader;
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

  public static void injectErrorReporter(EditWordActivity instance, CrashReporter errorReporter) {
    instance.errorReporter = errorReporter;
  }
}
