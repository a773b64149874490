package app.factory;

import da.a_2;

import q8.c_2;

import ru.prideren.data.preferences.AppPreferences;
import ru.prideren.data.preferences.SettingsPreferences;

/**
 * Builds AppPreferences from SettingsPreferences.
 */
public final class AppPreferencesFactory implements c_2<AppPreferences> {
	private final a_2<SettingsPreferences> provider;

	public AppPreferencesFactory(a_2<SettingsPreferences> provider) {
		this.provider = provider;
	}

	public static AppPreferencesFactory create(a_2<SettingsPreferences> provider) {
		return new AppPreferencesFactory(provider);
	}

	/**
	 * Static constructor path for callers that already hold a SettingsPreferences.
	 */
	public static AppPreferences newInstance(SettingsPreferences settingsPreferences) {
		return new AppPreferences(settingsPreferences);
	}

	/**
	 * Every call constructs a new AppPreferences, so this class never shares an instance.
	 */
	@Override
	public AppPreferences get() {
		return newInstance(provider.get());
	}
}
