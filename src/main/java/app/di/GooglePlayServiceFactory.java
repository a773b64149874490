/*
 * Supplies GooglePlayService objects by taking a Retrofit from its provider and passing it to
 * ApiModule.provideGooglePlayService, which asks Retrofit for an implementation.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

import javax.inject.Provider;

import ru.prideren.data.api.android.GooglePlayService;

public final class GooglePlayServiceFactory implements Factory<GooglePlayService> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public GooglePlayServiceFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * The provider is asked anew on each call; this factory keeps no instance of its own.
   */
  @Override
  public GooglePlayService get() {
    return provideGooglePlayService(module, retrofitProvider.get());
  }

  public static GooglePlayServiceFactory create(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new GooglePlayServiceFactory(module, retrofitProvider);
  }

  /**
   * Static so callers can skip the factory; a null result from the module becomes a
   * NullPointerException.
   */
  public static GooglePlayService provideGooglePlayService(ApiModule module, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(module.provideGooglePlayService(retrofit));
  }
}
