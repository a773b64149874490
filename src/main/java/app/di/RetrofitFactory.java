package app.di;

import q8.c_2;
import q8.f_2;

import retrofit2.Retrofit;

import da.a_2;

import ru.prideren.data.repository.AccountRepository2;

/**
 * Each get() calls provideRetrofit again, which builds a new OkHttpClient and captures the default
 * locale as it stands at that moment.
 */
public final class RetrofitFactory implements c_2<Retrofit> {
  private final ApiModule module;

  private final a_2<AccountRepository2> tokenProvider;

  public RetrofitFactory(ApiModule module, a_2<AccountRepository2> tokenProvider) {
    this.module = module;
    this.tokenProvider = tokenProvider;
  }

  @Override
  public Retrofit get() {
    return provideRetrofit(module, tokenProvider.get());
  }

  public static RetrofitFactory create(ApiModule module,
      a_2<AccountRepository2> tokenProvider) {
    return new RetrofitFactory(module, tokenProvider);
  }

  /**
   * Static form for callers that already hold the token source.
   */
  public static Retrofit provideRetrofit(ApiModule module, AccountRepository2 tokenProvider) {
    return f_2.d(module.provideRetrofit(tokenProvider));
  }
}
