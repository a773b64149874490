/*
 * Supplies AppPreferences objects to Dagger, each built around a SettingsPreferences from the
 * injected provider. newInstance skips the provider for callers that already have one.
 */
package app.factory;

import javax.inject.Provider;

import dagger.internal.Factory;

import ru.prideren.data.preferences.AppPreferences;
import ru.prideren.data.preferences.SettingsPreferences;

public final class AppPreferencesFactory implements Factory<AppPreferences> {
	private final Provider<SettingsPreferences> provider;

	public AppPreferencesFactory(Provider<SettingsPreferences> provider) {
		this.provider = provider;
	}

	public static AppPreferencesFactory create(Provider<SettingsPreferences> provider) {
		return new AppPreferencesFactory(provider);
	}

	public static AppPreferences newInstance(SettingsPreferences settingsPreferences) {
		return new AppPreferences(settingsPreferences);
	}

	/**
	 * Every call asks the provider anew and creates a new AppPreferences, so this factory holds no
	 * instance between calls.
	 */
	@Override
	public AppPreferences get() {
		return newInstance(provider.get());
	}
}
