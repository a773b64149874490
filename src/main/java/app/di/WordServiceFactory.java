package app.di;

import q8.c_2;
import q8.f_2;

import retrofit2.Retrofit;

import da.a_2;

import ru.prideren.data.api.word.WordService;

/**
 * Each get() resolves Retrofit and creates a new WordService proxy from it.
 */
public final class WordServiceFactory implements c_2<WordService> {
  private final ApiModule module;

  private final a_2<Retrofit> retrofitProvider;

  public WordServiceFactory(ApiModule module, a_2<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public WordService get() {
    return provideWordService(module, retrofitProvider.get());
  }

  public static WordServiceFactory create(ApiModule module, a_2<Retrofit> retrofitProvider) {
    return new WordServiceFactory(module, retrofitProvider);
  }

  /**
   * Static form for callers that already hold a resolved Retrofit.
   */
  public static WordService provideWordService(ApiModule module, Retrofit retrofit) {
    return f_2.d(module.provideWordService(retrofit));
  }
}
