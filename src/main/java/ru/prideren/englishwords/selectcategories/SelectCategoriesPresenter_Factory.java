/*
 * Dagger factory for SelectCategoriesPresenter. There is no caching: every get() pulls a
 * repository from the provider and builds a new presenter through newInstance. The static create
 * and newInstance let generated code build the factory or the presenter directly, with a given
 * provider or repository.
 */
package ru.prideren.englishwords.selectcategories;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.prideren.data.repository.CategoriesRepository;

public final class SelectCategoriesPresenter_Factory implements Factory<SelectCategoriesPresenter> {
  private final Provider<CategoriesRepository> repositoryProvider;

  public SelectCategoriesPresenter_Factory(Provider<CategoriesRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static SelectCategoriesPresenter_Factory create(
      Provider<CategoriesRepository> repositoryProvider) {
    return new SelectCategoriesPresenter_Factory(repositoryProvider);
  }

  public static SelectCategoriesPresenter newInstance(CategoriesRepository repository) {
    return new SelectCategoriesPresenter(repository);
  }

  @Override
  public SelectCategoriesPresenter get() {
    return newInstance(repositoryProvider.get());
  }
}
