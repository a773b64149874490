package ru.prideren.englishwords.settings;

import app.availability.FeatureAvailability;
import app.ui.TtsEngineFinder;
import analytics.Analytics;
import ads.AdsPreferences;
import config.AppConfig;
import ru.prideren.data.preferences.AppPreferences2;

/**
 * Static setters that assign each dependency straight into the activity's fields. They do no
 * checks, so a field holds whatever value is passed in.
 */
public final class SettingsActivityMembersInjector implements p8.a_2<SettingsActivity> {

    public static void injectAdsPreferences(SettingsActivity instance, AdsPreferences adsPreferences) {
        instance.adsPreferences = adsPreferences;
    }

    public static void injectFeatureAvailability(SettingsActivity instance, FeatureAvailability featureAvailability) {
        instance.featureAvailability = featureAvailability;
    }

    public static void injectAnalytics(SettingsActivity instance, Analytics analytics) {
        instance.analytics = analytics;
    }

    public static void injectAppConfig(SettingsActivity instance, AppConfig appConfig) {
        instance.appConfig = appConfig;
    }

    public static void injectPreferences(SettingsActivity instance, AppPreferences2 appPreferences) {
        instance.appPreferences = appPreferences;
    }

    public static void injectTtsEngineFinder(SettingsActivity instance, TtsEngineFinder ttsFinder) {
        instance.ttsEngineFinder = ttsFinder;
    }
}
