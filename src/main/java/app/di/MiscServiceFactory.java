/*
 * Supplies MiscService objects by taking a Retrofit from its provider and handing it to
 * ApiModule.provideMiscService, which makes an implementation through Retrofit.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

import javax.inject.Provider;

import ru.prideren.data.api.misc.MiscService;

public final class MiscServiceFactory implements Factory<MiscService> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public MiscServiceFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * A fresh Retrofit is requested and a new service proxy is made on every call; nothing is cached
   * here.
   */
  @Override
  public MiscService get() {
    return provideMiscService(module, retrofitProvider.get());
  }

  public static MiscServiceFactory create(ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new MiscServiceFactory(module, retrofitProvider);
  }

  /**
   * Throws NullPointerException if the module returns null.
   */
  public static MiscService provideMiscService(ApiModule module, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(module.provideMiscService(retrofit));
  }
}
