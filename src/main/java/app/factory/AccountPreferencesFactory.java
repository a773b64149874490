package app.factory;

import da.a_2;

import q8.c_2;

import ru.prideren.data.preferences.AccountPreferences;
import ru.prideren.data.preferences.SettingsPreferences;

/**
 * Builds AccountPreferences from SettingsPreferences.
 */
public final class AccountPreferencesFactory implements c_2<AccountPreferences> {
	private final a_2<SettingsPreferences> provider;

	public AccountPreferencesFactory(a_2<SettingsPreferences> provider) {
		this.provider = provider;
	}

	public static AccountPreferencesFactory create(a_2<SettingsPreferences> provider) {
		return new AccountPreferencesFactory(provider);
	}

	/**
	 * Static constructor path for callers that already hold a SettingsPreferences and have no
	 * provider.
	 */
	public static AccountPreferences newInstance(SettingsPreferences settingsPreferences) {
		return new AccountPreferences(settingsPreferences);
	}

	/**
	 * Every call constructs a new AccountPreferences, so any sharing of instances has to come from
	 * the provider.
	 */
	@Override
	public AccountPreferences get() {
		return newInstance(provider.get());
	}
}
