/*
 * Dagger factory for CategoriesPresenter. get() resolves the repository and returns a new
 * presenter on each call. newInstance lets same-package code reach the package-private constructor
 * directly.
 */
package categories;

import javax.inject.Provider;

import dagger.internal.Factory;

import ru.prideren.data.repository.CategoriesRepository;

public final class CategoriesPresenter_Factory implements Factory<CategoriesPresenter> {
  private final Provider<CategoriesRepository> repositoryProvider;

  public CategoriesPresenter_Factory(Provider<CategoriesRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static CategoriesPresenter_Factory create(
      Provider<CategoriesRepository> repositoryProvider) {
    return new CategoriesPresenter_Factory(repositoryProvider);
  }

  public static CategoriesPresenter newInstance(CategoriesRepository repository) {
    return new CategoriesPresenter(repository);
  }

  @Override
  public CategoriesPresenter get() {
    return newInstance(repositoryProvider.get());
  }
}
