package ru.prideren.englishwords.addcategory;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.prideren.data.repository.CategoriesRepository;

/**
 * Gives an EditCategoryActivity its CategoriesRepository: injectMembers asks the provider for one
 * on each call and sets the package-private repository field.
 */
public final class EditCategoryActivity_MembersInjector implements MembersInjector<EditCategoryActivity> {
    private final Provider<CategoriesRepository> repositoryProvider;

    public EditCategoryActivity_MembersInjector(Provider<CategoriesRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public void injectMembers(EditCategoryActivity instance) {
        instance.repository = repositoryProvider.get();
    }
}
