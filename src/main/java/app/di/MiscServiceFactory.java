package app.di;

import q8.c_2;
import q8.f_2;

import retrofit2.Retrofit;

import da.a_2;

import ru.prideren.data.api.misc.MiscService;

/**
 * Each get() resolves Retrofit and builds a new MiscService proxy from it. No result is kept
 * between calls.
 */
public final class MiscServiceFactory implements c_2<MiscService> {
  private final ApiModule module;

  private final a_2<Retrofit> retrofitProvider;

  public MiscServiceFactory(ApiModule module, a_2<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MiscService get() {
    return provideMiscService(module, retrofitProvider.get());
  }

  public static MiscServiceFactory create(ApiModule module, a_2<Retrofit> retrofitProvider) {
    return new MiscServiceFactory(module, retrofitProvider);
  }

  /**
   * Static form for callers that already hold a resolved Retrofit.
   */
  public static MiscService provideMiscService(ApiModule module, Retrofit retrofit) {
    return f_2.d(module.provideMiscService(retrofit));
  }
}
