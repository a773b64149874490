/*
 * Dagger factory that builds FeatureAvailability from three providers; get() pulls a current value
 * from each provider and passes them to the package-private constructor through
 * newFeatureAvailability.
 */
package app.availability;

import javax.inject.Provider;

import analytics.Analytics;

import dagger.internal.Factory;

import config.AppConfig;

import ru.prideren.data.preferences.AppPreferences;

public final class FeatureAvailabilityFactory implements Factory<FeatureAvailability> {
    private final Provider<Analytics> accountProvider;
    private final Provider<AppPreferences> preferencesProvider;
    private final Provider<AppConfig> subscriptionProvider;

    public FeatureAvailabilityFactory(Provider<Analytics> accountProvider,
                                      Provider<AppPreferences> preferencesProvider,
                                      Provider<AppConfig> subscriptionProvider) {
        this.accountProvider = accountProvider;
        this.preferencesProvider = preferencesProvider;
        this.subscriptionProvider = subscriptionProvider;
    }

    /**
     * Static entry point equivalent to the constructor; it only stores the providers, so nothing
     * is resolved until get() is called.
     */
    public static FeatureAvailabilityFactory create(Provider<Analytics> accountProvider,
                                                    Provider<AppPreferences> preferencesProvider,
                                                    Provider<AppConfig> subscriptionProvider) {
        return new FeatureAvailabilityFactory(accountProvider, preferencesProvider, subscriptionProvider);
    }

    /**
     * Lets code outside the package build an instance directly, since the FeatureAvailability
     * constructor is package-private; arguments pass through in the same order.
     */
    public static FeatureAvailability newFeatureAvailability(Analytics account, AppPreferences preferences,
                                                             AppConfig subscription) {
        return new FeatureAvailability(account, preferences, subscription);
    }

    /**
     * Each call constructs a new instance; this factory does no caching.
     */
    @Override
    public FeatureAvailability get() {
        return newFeatureAvailability(accountProvider.get(), preferencesProvider.get(),
                subscriptionProvider.get());
    }
}
