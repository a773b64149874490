package app.factory;

import da.a_2;

import q8.c_2;

import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.data.preferences.SettingsPreferences;
import ru.prideren.data.repository.AppSettings;

/**
 * Despite the class name, this factory produces AppSettingsPreferences, which needs
 * SettingsPreferences and AppSettings.
 */
public final class PurchasePreferencesFactory implements c_2<AppSettingsPreferences> {
	private final a_2<SettingsPreferences> provider;
	private final a_2<AppSettings> appSettingsProvider;

	public PurchasePreferencesFactory(a_2<SettingsPreferences> provider, a_2<AppSettings> appSettingsProvider) {
		this.provider = provider;
		this.appSettingsProvider = appSettingsProvider;
	}

	public static PurchasePreferencesFactory create(a_2<SettingsPreferences> provider1, a_2<AppSettings> provider2) {
		return new PurchasePreferencesFactory(provider1, provider2);
	}

	/**
	 * The argument order must match the AppSettingsPreferences constructor: settings first, then
	 * AppSettings.
	 */
	public static AppSettingsPreferences newInstance(SettingsPreferences settingsPreferences, AppSettings appSettings) {
		return new AppSettingsPreferences(settingsPreferences, appSettings);
	}

	/**
	 * Both providers are read on every call, and each call returns a new AppSettingsPreferences.
	 */
	@Override
	public AppSettingsPreferences get() {
		return newInstance(provider.get(), appSettingsProvider.get());
	}
}
