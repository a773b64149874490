/*
 * Supplies LastGoalDialogPreferences objects to Dagger, each wrapping the SettingsPreferences the
 * injected provider returns. create and newInstance are static entry points: one wraps a provider,
 * the other builds the object from a value already in hand.
 */
package app.factory;

import javax.inject.Provider;

import dagger.internal.Factory;

import ru.prideren.data.preferences.LastGoalDialogPreferences;
import ru.prideren.data.preferences.SettingsPreferences;

public final class LastGoalDialogPreferencesFactory implements Factory<LastGoalDialogPreferences> {
	private final Provider<SettingsPreferences> provider;

	public LastGoalDialogPreferencesFactory(Provider<SettingsPreferences> provider) {
		this.provider = provider;
	}

	public static LastGoalDialogPreferencesFactory create(Provider<SettingsPreferences> provider) {
		return new LastGoalDialogPreferencesFactory(provider);
	}

	public static LastGoalDialogPreferences newInstance(SettingsPreferences settingsPreferences) {
		return new LastGoalDialogPreferences(settingsPreferences);
	}

	/**
	 * Fetches a SettingsPreferences on each call and builds a new object from it; nothing is
	 * stored between calls.
	 */
	@Override
	public LastGoalDialogPreferences get() {
		return newInstance(provider.get());
	}
}
