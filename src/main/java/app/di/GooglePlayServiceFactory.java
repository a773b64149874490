package app.di;

import q8.c_2;
import q8.f_2;

import retrofit2.Retrofit;

import da.a_2;

import ru.prideren.data.api.android.GooglePlayService;

/**
 * Each get() resolves Retrofit through the provider and creates a fresh GooglePlayService proxy.
 * Reuse, if any, depends on what the provider returns.
 */
public final class GooglePlayServiceFactory implements c_2<GooglePlayService> {
  private final ApiModule module;

  private final a_2<Retrofit> retrofitProvider;

  public GooglePlayServiceFactory(ApiModule module, a_2<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public GooglePlayService get() {
    return provideGooglePlayService(module, retrofitProvider.get());
  }

  public static GooglePlayServiceFactory create(ApiModule module,
      a_2<Retrofit> retrofitProvider) {
    return new GooglePlayServiceFactory(module, retrofitProvider);
  }

  /**
   * Static form for callers that already hold the module and a Retrofit instance.
   */
  public static GooglePlayService provideGooglePlayService(ApiModule module, Retrofit retrofit) {
    return f_2.d(module.provideGooglePlayService(retrofit));
  }
}
