/*
 * Fills CategoryImportActivity's preferences field from a Provider by calling get() on each
 * injectMembers call; the activity needs the field set before onCreate builds its adapter.
 */
package ru.prideren.englishwords.importing;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.prideren.data.preferences.AppSettingsPreferences;

public final class CategoryImportActivity_MembersInjector implements MembersInjector<CategoryImportActivity> {
    private final Provider<AppSettingsPreferences> preferencesProvider;

    public CategoryImportActivity_MembersInjector(Provider<AppSettingsPreferences> preferencesProvider) {
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public void injectMembers(CategoryImportActivity instance) {
        instance.preferences = preferencesProvider.get();
    }
}
