/*
 * Dagger factory for AppConfig: get() asks each of its three providers for a value on every call
 * and returns a new AppConfig each time, with no caching here.
 */
package config;

import android.content.Context;

import dagger.internal.Factory;

import ru.prideren.data.repository.AccountRepository;
import ru.prideren.data.repository.remote_config.RemoteConfigStorage;

import javax.inject.Provider;

public final class AppConfigFactory implements Factory<AppConfig> {
  private final Provider<Context> contextProvider;

  private final Provider<RemoteConfigStorage> storageProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  public AppConfigFactory(Provider<Context> contextProvider,
      Provider<RemoteConfigStorage> storageProvider,
      Provider<AccountRepository> accountRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.storageProvider = storageProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override
  public AppConfig get() {
    return newInstance(contextProvider.get(), storageProvider.get(), accountRepositoryProvider.get());
  }

  public static AppConfigFactory create(Provider<Context> contextProvider,
      Provider<RemoteConfigStorage> storageProvider,
      Provider<AccountRepository> accountRepositoryProvider) {
    return new AppConfigFactory(contextProvider, storageProvider, accountRepositoryProvider);
  }

  /**
   * Static entry point that can reach AppConfig's package-private constructor because it sits in
   * the same package; get() routes through it.
   */
  public static AppConfig newInstance(Context context, RemoteConfigStorage storage,
      AccountRepository accountRepository) {
    return new AppConfig(context, storage, accountRepository);
  }
}
