package app.di;

import q8.c_2;
import q8.f_2;

import da.a_2;

import ru.prideren.data.repository.BillingProductRepository;
import ru.prideren.data.repository.ProductRepository;

/**
 * ProductRepository requests get the BillingProductRepository from the provider unchanged. No
 * separate implementation is built, so both types share state.
 */
public final class ProductRepositoryFactory implements c_2<ProductRepository> {
  private final ApiModule module;

  private final a_2<BillingProductRepository> repositoryProvider;

  public ProductRepositoryFactory(ApiModule module,
      a_2<BillingProductRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ProductRepository get() {
    return provideProductRepository(module, repositoryProvider.get());
  }

  public static ProductRepositoryFactory create(ApiModule module,
      a_2<BillingProductRepository> repositoryProvider) {
    return new ProductRepositoryFactory(module, repositoryProvider);
  }

  /**
   * The repository is passed through as is.
   */
  public static ProductRepository provideProductRepository(ApiModule module,
      BillingProductRepository repository) {
    return f_2.d(module.provideProductRepository(repository));
  }
}
