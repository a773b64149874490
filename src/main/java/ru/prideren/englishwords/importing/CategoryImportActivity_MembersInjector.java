package ru.prideren.englishwords.importing;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.prideren.data.preferences.AppPreferences2;

public final class CategoryImportActivity_MembersInjector implements MembersInjector<CategoryImportActivity> {
    private final Provider<AppPreferences2> preferencesProvider;

    public CategoryImportActivity_MembersInjector(Provider<AppPreferences2> preferencesProvider) {
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public void injectMembers(CategoryImportActivity instance) {
        instance.preferences = preferencesProvider.get();
    }
}
