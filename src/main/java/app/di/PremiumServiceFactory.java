/*
 * Supplies PremiumService objects by taking a Retrofit from its provider and passing it to
 * ApiModule.providePremiumService, which asks Retrofit to implement the interface.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

import javax.inject.Provider;

import ru.prideren.data.api.premium.PremiumService;

public final class PremiumServiceFactory implements Factory<PremiumService> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public PremiumServiceFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Each call asks the provider again, so sharing one Retrofit across services depends on that
   * provider's scoping.
   */
  @Override
  public PremiumService get() {
    return providePremiumService(module, retrofitProvider.get());
  }

  public static PremiumServiceFactory create(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new PremiumServiceFactory(module, retrofitProvider);
  }

  /**
   * Callable without an instance; turns a null from the module into a NullPointerException.
   */
  public static PremiumService providePremiumService(ApiModule module, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(module.providePremiumService(retrofit));
  }
}
