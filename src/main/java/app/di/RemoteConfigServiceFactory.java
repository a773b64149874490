package app.di;

import q8.c_2;
import q8.f_2;

import retrofit2.Retrofit;

import da.a_2;

import ru.prideren.data.api.config.RemoteConfigService;

/**
 * Each get() resolves Retrofit and creates a new RemoteConfigService proxy. Nothing is cached here
 * between calls.
 */
public final class RemoteConfigServiceFactory implements c_2<RemoteConfigService> {
  private final ApiModule module;

  private final a_2<Retrofit> retrofitProvider;

  public RemoteConfigServiceFactory(ApiModule module, a_2<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RemoteConfigService get() {
    return provideRemoteConfigService(module, retrofitProvider.get());
  }

  public static RemoteConfigServiceFactory create(ApiModule module,
      a_2<Retrofit> retrofitProvider) {
    return new RemoteConfigServiceFactory(module, retrofitProvider);
  }

  /**
   * Static form for callers that already hold a resolved Retrofit.
   */
  public static RemoteConfigService provideRemoteConfigService(ApiModule module,
      Retrofit retrofit) {
    return f_2.d(module.provideRemoteConfigService(retrofit));
  }
}
