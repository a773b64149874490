package app.factory;

import da.a_2;

import q8.c_2;

import ru.prideren.data.preferences.LastGoalDialogPreferences;
import ru.prideren.data.preferences.SettingsPreferences;

/**
 * Builds LastGoalDialogPreferences from SettingsPreferences.
 */
public final class LastGoalDialogPreferencesFactory implements c_2<LastGoalDialogPreferences> {
	private final a_2<SettingsPreferences> provider;

	public LastGoalDialogPreferencesFactory(a_2<SettingsPreferences> provider) {
		this.provider = provider;
	}

	public static LastGoalDialogPreferencesFactory create(a_2<SettingsPreferences> provider) {
		return new LastGoalDialogPreferencesFactory(provider);
	}

	/**
	 * Static constructor path for callers that already hold a SettingsPreferences.
	 */
	public static LastGoalDialogPreferences newInstance(SettingsPreferences settingsPreferences) {
		return new LastGoalDialogPreferences(settingsPreferences);
	}

	/**
	 * Every call constructs a new LastGoalDialogPreferences. Nothing is cached here, so repeated
	 * calls never return the same object.
	 */
	@Override
	public LastGoalDialogPreferences get() {
		return newInstance(provider.get());
	}
}
