/*
 * Supplies DiscountSettings objects to Dagger from two dependencies, a SettingsPreferences and an
 * AppSettings, each read from its own provider. newInstance takes both values directly and passes
 * them to the constructor in the same order.
 */
package app.factory;

import javax.inject.Provider;

import dagger.internal.Factory;

import ru.prideren.data.preferences.DiscountSettings;
import ru.prideren.data.preferences.SettingsPreferences;
import ru.prideren.data.repository.AppSettings;

public final class DiscountPreferencesFactory implements Factory<DiscountSettings> {
	private final Provider<SettingsPreferences> provider;
	/**
	 * Second constructor dependency, read only after the SettingsPreferences provider inside get.
	 */
	private final Provider<AppSettings> appSettingsProvider;

	public DiscountPreferencesFactory(Provider<SettingsPreferences> provider, Provider<AppSettings> appSettingsProvider) {
		this.provider = provider;
		this.appSettingsProvider = appSettingsProvider;
	}

	public static DiscountPreferencesFactory create(Provider<SettingsPreferences> provider1, Provider<AppSettings> provider2) {
		return new DiscountPreferencesFactory(provider1, provider2);
	}

	public static DiscountSettings newInstance(SettingsPreferences settingsPreferences, AppSettings appSettings) {
		return new DiscountSettings(settingsPreferences, appSettings);
	}

	/**
	 * The settings provider is queried before the AppSettings provider, and a new DiscountSettings
	 * is built on each call without caching.
	 */
	@Override
	public DiscountSettings get() {
		return newInstance(provider.get(), appSettingsProvider.get());
	}
}
