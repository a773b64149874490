package app.di;

import q8.c_2;
import q8.f_2;

import retrofit2.Retrofit;

import da.a_2;

import ru.prideren.data.api.account.AccountService;

/**
 * Nothing here is cached. Each get() resolves Retrofit again and asks it for a new AccountService
 * proxy.
 */
public final class AccountServiceFactory implements c_2<AccountService> {
  private final ApiModule module;

  private final a_2<Retrofit> retrofitProvider;

  public AccountServiceFactory(ApiModule module, a_2<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AccountService get() {
    return provideAccountService(module, retrofitProvider.get());
  }

  public static AccountServiceFactory create(ApiModule module,
      a_2<Retrofit> retrofitProvider) {
    return new AccountServiceFactory(module, retrofitProvider);
  }

  /**
   * Static so callers holding an already-resolved Retrofit can skip the provider.
   */
  public static AccountService provideAccountService(ApiModule module, Retrofit retrofit) {
    return f_2.d(module.provideAccountService(retrofit));
  }
}
