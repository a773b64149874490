/*
 * Supplies AppSettingsPreferences objects to Dagger from a SettingsPreferences and an AppSettings,
 * each taken from its own provider. newInstance accepts both values directly and forwards them to
 * the constructor in that order.
 */
package app.factory;

import javax.inject.Provider;

import dagger.internal.Factory;

import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.data.preferences.SettingsPreferences;
import ru.prideren.data.repository.AppSettings;

public final class PurchasePreferencesFactory implements Factory<AppSettingsPreferences> {
	private final Provider<SettingsPreferences> provider;
	/**
	 * Supplies the AppSettings argument, which is fetched second, after the SettingsPreferences
	 * provider.
	 */
	private final Provider<AppSettings> appSettingsProvider;

	public PurchasePreferencesFactory(Provider<SettingsPreferences> provider, Provider<AppSettings> appSettingsProvider) {
		this.provider = provider;
		this.appSettingsProvider = appSettingsProvider;
	}

	public static PurchasePreferencesFactory create(Provider<SettingsPreferences> provider1, Provider<AppSettings> provider2) {
		return new PurchasePreferencesFactory(provider1, provider2);
	}

	public static AppSettingsPreferences newInstance(SettingsPreferences settingsPreferences, AppSettings appSettings) {
		return new AppSettingsPreferences(settingsPreferences, appSettings);
	}

	/**
	 * Queries the SettingsPreferences provider first and the AppSettings provider second, then
	 * builds a new AppSettingsPreferences; no instance is retained between calls.
	 */
	@Override
	public AppSettingsPreferences get() {
		return newInstance(provider.get(), appSettingsProvider.get());
	}
}
