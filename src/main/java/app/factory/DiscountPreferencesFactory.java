package app.factory;

import da.a_2;

import q8.c_2;

import ru.prideren.data.preferences.DiscountSettings;
import ru.prideren.data.preferences.SettingsPreferences;
import ru.prideren.data.repository.AppSettings;

/**
 * Produces DiscountSettings, which needs both SettingsPreferences and AppSettings.
 */
public final class DiscountPreferencesFactory implements c_2<DiscountSettings> {
	private final a_2<SettingsPreferences> provider;
	private final a_2<AppSettings> appSettingsProvider;

	public DiscountPreferencesFactory(a_2<SettingsPreferences> provider, a_2<AppSettings> appSettingsProvider) {
		this.provider = provider;
		this.appSettingsProvider = appSettingsProvider;
	}

	public static DiscountPreferencesFactory create(a_2<SettingsPreferences> provider1, a_2<AppSettings> provider2) {
		return new DiscountPreferencesFactory(provider1, provider2);
	}

	/**
	 * The argument order must match the DiscountSettings constructor: settings first, then
	 * AppSettings.
	 */
	public static DiscountSettings newInstance(SettingsPreferences settingsPreferences, AppSettings appSettings) {
		return new DiscountSettings(settingsPreferences, appSettings);
	}

	/**
	 * Both providers are read on every call, and each call returns a new DiscountSettings.
	 */
	@Override
	public DiscountSettings get() {
		return newInstance(provider.get(), appSettingsProvider.get());
	}
}
