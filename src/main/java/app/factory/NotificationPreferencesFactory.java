package app.factory;

import da.a_2;

import q8.c_2;

import ru.prideren.data.preferences.NotificationPreferences;
import ru.prideren.data.preferences.SettingsPreferences;

/**
 * Builds NotificationPreferences from SettingsPreferences.
 */
public final class NotificationPreferencesFactory implements c_2<NotificationPreferences> {
	private final a_2<SettingsPreferences> provider;

	public NotificationPreferencesFactory(a_2<SettingsPreferences> provider) {
		this.provider = provider;
	}

	public static NotificationPreferencesFactory create(a_2<SettingsPreferences> provider) {
		return new NotificationPreferencesFactory(provider);
	}

	/**
	 * Static constructor path for callers that already hold a SettingsPreferences.
	 */
	public static NotificationPreferences newInstance(SettingsPreferences settingsPreferences) {
		return new NotificationPreferences(settingsPreferences);
	}

	/**
	 * Every call constructs a new NotificationPreferences. Sharing, if any, depends on the
	 * provider.
	 */
	@Override
	public NotificationPreferences get() {
		return newInstance(provider.get());
	}
}
