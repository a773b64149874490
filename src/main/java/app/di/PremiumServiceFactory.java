package app.di;

import q8.c_2;
import q8.f_2;

import retrofit2.Retrofit;

import da.a_2;

import ru.prideren.data.api.premium.PremiumService;

/**
 * Each get() resolves Retrofit again and creates another PremiumService proxy. This factory itself
 * keeps no instance.
 */
public final class PremiumServiceFactory implements c_2<PremiumService> {
  private final ApiModule module;

  private final a_2<Retrofit> retrofitProvider;

  public PremiumServiceFactory(ApiModule module, a_2<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PremiumService get() {
    return providePremiumService(module, retrofitProvider.get());
  }

  public static PremiumServiceFactory create(ApiModule module,
      a_2<Retrofit> retrofitProvider) {
    return new PremiumServiceFactory(module, retrofitProvider);
  }

  /**
   * Static form for callers that already hold a resolved Retrofit.
   */
  public static PremiumService providePremiumService(ApiModule module, Retrofit retrofit) {
    return f_2.d(module.providePremiumService(retrofit));
  }
}
