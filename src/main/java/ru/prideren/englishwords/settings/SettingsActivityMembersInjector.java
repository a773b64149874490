/*
 * Fills the six dependency fields of a SettingsActivity. The constructor keeps one provider per
 * field. injectMembers asks each provider for a value and passes it to the matching static inject
 * method, always in the same order. Each static method assigns one field directly, so those fields
 * must be reachable from this package. The static methods can also be called on their own to set a
 * single field.
 */
package ru.prideren.englishwords.settings;

import app.availability.FeatureAvailability;
import app.ui.TtsEngineFinder;
import analytics.Analytics;
import ads.AdsPreferences;
import config.AppConfig;
import ru.prideren.data.preferences.AppSettingsPreferences;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class SettingsActivityMembersInjector implements MembersInjector<SettingsActivity> {

    private final Provider<AdsPreferences> adsPreferencesProvider;
    private final Provider<FeatureAvailability> featureAvailabilityProvider;
    private final Provider<Analytics> analyticsProvider;
    private final Provider<AppConfig> appConfigProvider;
    private final Provider<AppSettingsPreferences> appPreferencesProvider;
    private final Provider<TtsEngineFinder> ttsFinderProvider;

    public SettingsActivityMembersInjector(
            Provider<AdsPreferences> adsPreferencesProvider,
            Provider<FeatureAvailability> featureAvailabilityProvider,
            Provider<Analytics> analyticsProvider,
            Provider<AppConfig> appConfigProvider,
            Provider<AppSettingsPreferences> appPreferencesProvider,
            Provider<TtsEngineFinder> ttsFinderProvider) {
        this.adsPreferencesProvider = adsPreferencesProvider;
        this.featureAvailabilityProvider = featureAvailabilityProvider;
        this.analyticsProvider = analyticsProvider;
        this.appConfigProvider = appConfigProvider;
        this.appPreferencesProvider = appPreferencesProvider;
        this.ttsFinderProvider = ttsFinderProvider;
    }

    @Override
    public void injectMembers(SettingsActivity instance) {
        // Each call asks every provider for a value, so whether the activity gets shared or fresh
        // instances depends on the providers.
        injectAdsPreferences(instance, adsPreferencesProvider.get());
        injectFeatureAvailability(instance, featureAvailabilityProvider.get());
        injectAnalytics(instance, analyticsProvider.get());
        injectAppConfig(instance, appConfigProvider.get());
        injectPreferences(instance, appPreferencesProvider.get());
        injectTtsEngineFinder(instance, ttsFinderProvider.get());
    }

    public static void injectAdsPreferences(SettingsActivity instance, AdsPreferences adsPreferences) {
        // A plain field assignment with no null check; whatever the provider returned is stored.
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

    /**
     * Despite its name, injectPreferences writes the activity's appPreferences field.
     */
    public static void injectPreferences(SettingsActivity instance, AppSettingsPreferences appPreferences) {
        instance.appPreferences = appPreferences;
    }

    public static void injectTtsEngineFinder(SettingsActivity instance, TtsEngineFinder ttsFinder) {
        // The value from ttsFinderProvider goes into the ttsEngineFinder field.
        instance.ttsEngineFinder = ttsFinder;
    }
}
