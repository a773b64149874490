/*
 * Supplies WordService objects by taking a Retrofit from its provider and passing it to
 * ApiModule.provideWordService, which has Retrofit generate the implementation.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

import javax.inject.Provider;

import ru.prideren.data.api.word.WordService;

public final class WordServiceFactory implements Factory<WordService> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public WordServiceFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Requests a Retrofit from the provider each time and keeps no instance, so reuse depends on the
   * provider's scoping.
   */
  @Override
  public WordService get() {
    return provideWordService(module, retrofitProvider.get());
  }

  public static WordServiceFactory create(ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new WordServiceFactory(module, retrofitProvider);
  }

  /**
   * Callable without a factory; a null from the module becomes a NullPointerException.
   */
  public static WordService provideWordService(ApiModule module, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(module.provideWordService(retrofit));
  }
}
