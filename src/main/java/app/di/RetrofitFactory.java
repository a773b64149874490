/*
 * Supplies Retrofit instances by taking an AccountRepository from its provider and passing it to
 * ApiModule.provideRetrofit, where it becomes the access-token source for the auth header.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

import javax.inject.Provider;

import ru.prideren.data.repository.AccountRepository;

public final class RetrofitFactory implements Factory<Retrofit> {
  private final ApiModule module;

  private final Provider<AccountRepository> tokenProvider;

  public RetrofitFactory(ApiModule module, Provider<AccountRepository> tokenProvider) {
    this.module = module;
    this.tokenProvider = tokenProvider;
  }

  /**
   * Nothing is cached here, and provideRetrofit builds a new OkHttp client each time, so sharing
   * one Retrofit depends on how this factory is wrapped.
   */
  @Override
  public Retrofit get() {
    return provideRetrofit(module, tokenProvider.get());
  }

  public static RetrofitFactory create(ApiModule module,
      Provider<AccountRepository> tokenProvider) {
    return new RetrofitFactory(module, tokenProvider);
  }

  /**
   * A null from the module becomes a NullPointerException.
   */
  public static Retrofit provideRetrofit(ApiModule module, AccountRepository tokenProvider) {
    return Preconditions.checkNotNullFromProvides(module.provideRetrofit(tokenProvider));
  }
}
