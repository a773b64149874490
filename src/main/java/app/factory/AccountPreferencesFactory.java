/*
 * Supplies AccountPreferences objects to Dagger. Each one wraps a SettingsPreferences taken from
 * the injected provider. create wraps the constructor, and newInstance builds one directly for a
 * caller that already holds the SettingsPreferences.
 */
package app.factory;

import javax.inject.Provider;

import dagger.internal.Factory;

import ru.prideren.data.preferences.AccountPreferences;
import ru.prideren.data.preferences.SettingsPreferences;

public final class AccountPreferencesFactory implements Factory<AccountPreferences> {
	private final Provider<SettingsPreferences> provider;

	public AccountPreferencesFactory(Provider<SettingsPreferences> provider) {
		this.provider = provider;
	}

	public static AccountPreferencesFactory create(Provider<SettingsPreferences> provider) {
		return new AccountPreferencesFactory(provider);
	}

	public static AccountPreferences newInstance(SettingsPreferences settingsPreferences) {
		return new AccountPreferences(settingsPreferences);
	}

	/**
	 * Queries the provider again on every call and returns a fresh wrapper, so this class caches
	 * nothing itself.
	 */
	@Override
	public AccountPreferences get() {
		return newInstance(provider.get());
	}
}
