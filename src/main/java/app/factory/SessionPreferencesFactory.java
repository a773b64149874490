/*
 * Supplies PurchasePreferences objects to Dagger, each wrapping the SettingsPreferences the
 * injected provider returns. newInstance lets a caller build one directly from a
 * SettingsPreferences it already has.
 */
package app.factory;

import javax.inject.Provider;

import dagger.internal.Factory;

import ru.prideren.data.preferences.PurchasePreferences;
import ru.prideren.data.preferences.SettingsPreferences;

public final class SessionPreferencesFactory implements Factory<PurchasePreferences> {
	private final Provider<SettingsPreferences> provider;

	public SessionPreferencesFactory(Provider<SettingsPreferences> provider) {
		this.provider = provider;
	}

	public static SessionPreferencesFactory create(Provider<SettingsPreferences> provider) {
		return new SessionPreferencesFactory(provider);
	}

	public static PurchasePreferences newInstance(SettingsPreferences settingsPreferences) {
		return new PurchasePreferences(settingsPreferences);
	}

	/**
	 * Reads the provider again on each call and constructs a new PurchasePreferences, so no object
	 * is shared by this factory.
	 */
	@Override
	public PurchasePreferences get() {
		return newInstance(provider.get());
	}
}
