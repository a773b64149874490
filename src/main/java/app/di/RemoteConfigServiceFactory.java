/*
 * Supplies RemoteConfigService objects by taking a Retrofit from its provider and giving it to
 * ApiModule.provideRemoteConfigService, which creates the implementation through Retrofit.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

import javax.inject.Provider;

import ru.prideren.data.api.config.RemoteConfigService;

public final class RemoteConfigServiceFactory implements Factory<RemoteConfigService> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public RemoteConfigServiceFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * The provider is asked on every call and the result is not kept, so callers wanting one shared
   * service must cache it themselves.
   */
  @Override
  public RemoteConfigService get() {
    return provideRemoteConfigService(module, retrofitProvider.get());
  }

  public static RemoteConfigServiceFactory create(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new RemoteConfigServiceFactory(module, retrofitProvider);
  }

  /**
   * Static entry point; a null from the module becomes a NullPointerException.
   */
  public static RemoteConfigService provideRemoteConfigService(ApiModule module,
      Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(module.provideRemoteConfigService(retrofit));
  }
}
