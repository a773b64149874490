/*
 * Supplies RatePreferences objects to Dagger from a SettingsPreferences and an AppSettings, each
 * from its own provider. newInstance takes both values directly and passes them to the
 * RatePreferences constructor in that order.
 */
package app.factory;

import javax.inject.Provider;

import dagger.internal.Factory;

import ru.prideren.data.preferences.RatePreferences;
import ru.prideren.data.preferences.SettingsPreferences;
import ru.prideren.data.repository.AppSettings;

public final class SettingsPreferencesFactory implements Factory<RatePreferences> {
	private final Provider<SettingsPreferences> provider;
	/**
	 * Provides the AppSettings argument, which is read after the SettingsPreferences provider
	 * inside get.
	 */
	private final Provider<AppSettings> appSettingsProvider;

	public SettingsPreferencesFactory(Provider<SettingsPreferences> provider, Provider<AppSettings> appSettingsProvider) {
		this.provider = provider;
		this.appSettingsProvider = appSettingsProvider;
	}

	public static SettingsPreferencesFactory create(Provider<SettingsPreferences> settingsPreferencesProvider, Provider<AppSettings> appSettingsProvider) {
		return new SettingsPreferencesFactory(settingsPreferencesProvider, appSettingsProvider);
	}

	public static RatePreferences newInstance(SettingsPreferences settingsPreferences, AppSettings appSettings) {
		return new RatePreferences(settingsPreferences, appSettings);
	}

	/**
	 * Reads the SettingsPreferences provider first and the AppSettings provider second, then
	 * builds a new RatePreferences on every call without caching.
	 */
	@Override
	public RatePreferences get() {
		return newInstance(provider.get(), appSettingsProvider.get());
	}
}
