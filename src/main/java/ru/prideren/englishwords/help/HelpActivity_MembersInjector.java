/*
 * Fills HelpActivity's preferences field from a Provider; injectMembers calls get() each time, so
 * whether the activity shares one instance depends on that provider.
 */
package ru.prideren.englishwords.help;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.prideren.data.preferences.AppSettingsPreferences;

public final class HelpActivity_MembersInjector implements MembersInjector<HelpActivity> {
    private final Provider<AppSettingsPreferences> preferencesProvider;

    public HelpActivity_MembersInjector(Provider<AppSettingsPreferences> preferencesProvider) {
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public void injectMembers(HelpActivity instance) {
        instance.preferences = preferencesProvider.get();
    }
}
