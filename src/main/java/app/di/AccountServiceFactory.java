/*
 * Supplies AccountService objects by taking a Retrofit from its provider and passing it to
 * ApiModule.provideAccountService, which has Retrofit generate an implementation of the interface.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

import javax.inject.Provider;

import ru.prideren.data.api.account.AccountService;

public final class AccountServiceFactory implements Factory<AccountService> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public AccountServiceFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Asks the provider for a Retrofit on every call and caches nothing, so whether services share
   * one client depends on how that provider is scoped.
   */
  @Override
  public AccountService get() {
    return provideAccountService(module, retrofitProvider.get());
  }

  public static AccountServiceFactory create(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new AccountServiceFactory(module, retrofitProvider);
  }

  /**
   * Static so other code can call it without a factory; a null from the module becomes a
   * NullPointerException here.
   */
  public static AccountService provideAccountService(ApiModule module, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(module.provideAccountService(retrofit));
  }
}
