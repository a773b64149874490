package ru.prideren.englishwords.search;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.prideren.data.preferences.AppPreferences2;
import ru.prideren.data.repository.CategoriesRepository;

public final class SearchWordActivity_MembersInjector implements MembersInjector<SearchWordActivity> {
    private final Provider<CategoriesRepository> repositoryProvider;
    private final Provider<AppPreferences2> preferencesProvider;

    public SearchWordActivity_MembersInjector(Provider<CategoriesRepository> repositoryProvider,
                                              Provider<AppPreferences2> preferencesProvider) {
        this.repositoryProvider = repositoryProvider;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public void injectMembers(SearchWordActivity instance) {
        instance.repository = repositoryProvider.get();
        instance.preferences = preferencesProvider.get();
    }
}
