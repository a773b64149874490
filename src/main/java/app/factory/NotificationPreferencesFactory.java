/*
 * Supplies NotificationPreferences objects to Dagger, each built around the SettingsPreferences
 * from the injected provider. create wraps a provider, while newInstance constructs directly from
 * a value the caller already holds.
 */
package app.factory;

import javax.inject.Provider;

import dagger.internal.Factory;

import ru.prideren.data.preferences.NotificationPreferences;
import ru.prideren.data.preferences.SettingsPreferences;

public final class NotificationPreferencesFactory implements Factory<NotificationPreferences> {
	private final Provider<SettingsPreferences> provider;

	public NotificationPreferencesFactory(Provider<SettingsPreferences> provider) {
		this.provider = provider;
	}

	public static NotificationPreferencesFactory create(Provider<SettingsPreferences> provider) {
		return new NotificationPreferencesFactory(provider);
	}

	public static NotificationPreferences newInstance(SettingsPreferences settingsPreferences) {
		return new NotificationPreferences(settingsPreferences);
	}

	/**
	 * Asks the provider on each call and returns a newly constructed NotificationPreferences; no
	 * result is kept here.
	 */
	@Override
	public NotificationPreferences get() {
		return newInstance(provider.get());
	}
}
