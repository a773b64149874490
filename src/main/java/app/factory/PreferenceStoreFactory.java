package app.factory;

import android.content.Context;

import da.a_2;

import q8.c_2;

import ru.prideren.data.preferences.SettingsPreferences;

/**
 * Produces SettingsPreferences from a Context. The other preference factories here consume the
 * type it builds.
 */
public final class PreferenceStoreFactory implements c_2<SettingsPreferences> {
	private final a_2<Context> provider;

	public PreferenceStoreFactory(a_2<Context> provider) {
		this.provider = provider;
	}

	public static PreferenceStoreFactory create(a_2<Context> provider) {
		return new PreferenceStoreFactory(provider);
	}

	public static SettingsPreferences newInstance(Context context) {
		return new SettingsPreferences(context);
	}

	/**
	 * Every call constructs a new SettingsPreferences around the supplied Context.
	 */
	@Override
	public SettingsPreferences get() {
		return newInstance(provider.get());
	}
}
