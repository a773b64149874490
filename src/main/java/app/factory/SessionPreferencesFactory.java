package app.factory;

import da.a_2;

import q8.c_2;

import ru.prideren.data.preferences.PurchasePreferences;
import ru.prideren.data.preferences.SettingsPreferences;

/**
 * Despite the class name, this factory produces PurchasePreferences built from
 * SettingsPreferences.
 */
public final class SessionPreferencesFactory implements c_2<PurchasePreferences> {
	private final a_2<SettingsPreferences> provider;

	public SessionPreferencesFactory(a_2<SettingsPreferences> provider) {
		this.provider = provider;
	}

	public static SessionPreferencesFactory create(a_2<SettingsPreferences> provider) {
		return new SessionPreferencesFactory(provider);
	}

	public static PurchasePreferences newInstance(SettingsPreferences settingsPreferences) {
		return new PurchasePreferences(settingsPreferences);
	}

	/**
	 * Every call constructs a new PurchasePreferences, so this class never shares an instance.
	 */
	@Override
	public PurchasePreferences get() {
		return newInstance(provider.get());
	}
}
