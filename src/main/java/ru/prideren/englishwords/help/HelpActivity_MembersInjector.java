package ru.prideren.englishwords.help;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.prideren.data.preferences.AppPreferences2;

public final class HelpActivity_MembersInjector implements MembersInjector<HelpActivity> {
    private final Provider<AppPreferences2> preferencesProvider;

    public HelpActivity_MembersInjector(Provider<AppPreferences2> preferencesProvider) {
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public void injectMembers(HelpActivity instance) {
        instance.preferences = preferencesProvider.get();
    }
}
