/*
 * Creates the SettingsPreferences from an Android Context supplied by a provider. The other
 * preference factories take a SettingsPreferences provider that can be backed by this factory.
 */
package app.factory;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

import ru.prideren.data.preferences.SettingsPreferences;

public final class PreferenceStoreFactory implements Factory<SettingsPreferences> {
	private final Provider<Context> provider;

	public PreferenceStoreFactory(Provider<Context> provider) {
		this.provider = provider;
	}

	public static PreferenceStoreFactory create(Provider<Context> provider) {
		return new PreferenceStoreFactory(provider);
	}

	public static SettingsPreferences newInstance(Context context) {
		return new SettingsPreferences(context);
	}

	/**
	 * Reads the Context on every call and builds a new SettingsPreferences from it, without
	 * caching.
	 */
	@Override
	public SettingsPreferences get() {
		return newInstance(provider.get());
	}
}
