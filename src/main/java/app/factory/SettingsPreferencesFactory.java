package app.factory;

import da.a_2;

import q8.c_2;

import ru.prideren.data.preferences.RatePreferences;
import ru.prideren.data.preferences.SettingsPreferences;
import ru.prideren.data.repository.AppSettings;

/**
 * Produces RatePreferences, which needs both SettingsPreferences and AppSettings.
 */
public final class SettingsPreferencesFactory implements c_2<RatePreferences> {
	private final a_2<SettingsPreferences> provider;
	private final a_2<AppSettings> appSettingsProvider;

	public SettingsPreferencesFactory(a_2<SettingsPreferences> provider, a_2<AppSettings> appSettingsProvider) {
		this.provider = provider;
		this.appSettingsProvider = appSettingsProvider;
	}

	public static SettingsPreferencesFactory create(a_2<SettingsPreferences> provider1, a_2<AppSettings> provider2) {
		return new SettingsPreferencesFactory(provider1, provider2);
	}

	/**
	 * The argument order must match the RatePreferences constructor: settings first, then
	 * AppSettings.
	 */
	public static RatePreferences newInstance(SettingsPreferences settingsPreferences, AppSettings appSettings) {
		return new RatePreferences(settingsPreferences, appSettings);
	}

	/**
	 * Both providers are read on every call, and each call returns a new RatePreferences.
	 */
	@Override
	public RatePreferences get() {
		return newInstance(provider.get(), appSettingsProvider.get());
	}
}
