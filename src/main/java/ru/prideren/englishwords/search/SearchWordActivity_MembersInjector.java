/*
 * Fills SearchWordActivity's repository and preferences fields from two providers whenever
 * injectMembers runs. Each call takes a new get() from both providers, so whether the activity
 * shares those objects with other classes depends on how the providers were bound.
 */
package ru.prideren.englishwords.search;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.data.repository.CategoriesRepository;

public final class SearchWordActivity_MembersInjector implements MembersInjector<SearchWordActivity> {
    private final Provider<CategoriesRepository> repositoryProvider;
    private final Provider<AppSettingsPreferences> preferencesProvider;

    public SearchWordActivity_MembersInjector(Provider<CategoriesRepository> repositoryProvider,
                                              Provider<AppSettingsPreferences> preferencesProvider) {
        this.repositoryProvider = repositoryProvider;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public void injectMembers(SearchWordActivity instance) {
        instance.repository = repositoryProvider.get();
        instance.preferences = preferencesProvider.get();
    }
}
