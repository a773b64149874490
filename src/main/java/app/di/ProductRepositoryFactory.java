/*
 * Supplies the ProductRepository binding by taking a BillingProductRepository from its provider
 * and passing it to ApiModule.provideProductRepository. That method returns the same object under
 * the interface type.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.prideren.data.repository.BillingProductRepository;
import ru.prideren.data.repository.ProductRepository;

public final class ProductRepositoryFactory implements Factory<ProductRepository> {
  private final ApiModule module;

  private final Provider<BillingProductRepository> repositoryProvider;

  public ProductRepositoryFactory(ApiModule module,
      Provider<BillingProductRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * No new object is made: the result is whatever instance the provider returns, so its lifetime
   * and sharing follow that provider.
   */
  @Override
  public ProductRepository get() {
    return provideProductRepository(module, repositoryProvider.get());
  }

  public static ProductRepositoryFactory create(ApiModule module,
      Provider<BillingProductRepository> repositoryProvider) {
    return new ProductRepositoryFactory(module, repositoryProvider);
  }

  /**
   * Fails with NullPointerException if the module yields null, so null never reaches the object
   * that asked.
   */
  public static ProductRepository provideProductRepository(ApiModule module,
      BillingProductRepository repository) {
    return Preconditions.checkNotNullFromProvides(module.provideProductRepository(repository));
  }
}
