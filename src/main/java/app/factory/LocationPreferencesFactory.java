/*
 * Supplies RunningPreferences objects to Dagger, each built from a SettingsPreferences the
 * injected provider hands over. newInstance builds one straight from a SettingsPreferences without
 * going through a provider.
 */
package app.factory;

import javax.inject.Provider;

import dagger.internal.Factory;

import ru.prideren.data.preferences.RunningPreferences;
import ru.prideren.data.preferences.SettingsPreferences;

public final class LocationPreferencesFactory implements Factory<RunningPreferences> {
	private final Provider<SettingsPreferences> provider;

	public LocationPreferencesFactory(Provider<SettingsPreferences> provider) {
		this.provider = provider;
	}

	public static LocationPreferencesFactory create(Provider<SettingsPreferences> provider) {
		return new LocationPreferencesFactory(provider);
	}

	public static RunningPreferences newInstance(SettingsPreferences settingsPreferences) {
		return new RunningPreferences(settingsPreferences);
	}

	/**
	 * Every call reads the provider again and constructs a new RunningPreferences, so repeated
	 * calls give distinct objects.
	 */
	@Override
	public RunningPreferences get() {
		return newInstance(provider.get());
	}
}
