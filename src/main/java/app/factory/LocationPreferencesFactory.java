package app.factory;

import da.a_2;

import q8.c_2;

import ru.prideren.data.preferences.RunningPreferences;
import ru.prideren.data.preferences.SettingsPreferences;

/**
 * Despite the class name, this factory produces RunningPreferences built from SettingsPreferences.
 */
public final class LocationPreferencesFactory implements c_2<RunningPreferences> {
	private final a_2<SettingsPreferences> provider;

	public LocationPreferencesFactory(a_2<SettingsPreferences> provider) {
		this.provider = provider;
	}

	public static LocationPreferencesFactory create(a_2<SettingsPreferences> provider) {
		return new LocationPreferencesFactory(provider);
	}

	public static RunningPreferences newInstance(SettingsPreferences settingsPreferences) {
		return new RunningPreferences(settingsPreferences);
	}

	/**
	 * Every call constructs a new RunningPreferences.
	 */
	@Override
	public RunningPreferences get() {
		return newInstance(provider.get());
	}
}
