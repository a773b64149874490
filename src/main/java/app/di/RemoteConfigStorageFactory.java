/*
 * Supplies a RemoteConfigStorage by fetching a RemoteConfigService and AppPreferences from their
 * providers. It passes both to ApiModule.provideRemoteConfigStorage, which builds the storage with
 * the data-layer factory.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.prideren.data.api.config.RemoteConfigService;
import ru.prideren.data.preferences.AppPreferences;
import ru.prideren.data.repository.remote_config.RemoteConfigStorage;

/**
 * This class has the same simple name as the RemoteConfigStorageFactory in
 * ru.prideren.data.repository.remote_config, which ApiModule imports to do the real construction.
 * Watch imports when touching either one.
 */
public final class RemoteConfigStorageFactory implements Factory<RemoteConfigStorage> {
  /**
   * The module that does the construction; the two providers below only supply its arguments.
   */
  private final ApiModule module;

  private final Provider<RemoteConfigService> serviceProvider;

  private final Provider<AppPreferences> preferencesProvider;

  public RemoteConfigStorageFactory(ApiModule module, Provider<RemoteConfigService> serviceProvider,
      Provider<AppPreferences> preferencesProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Both providers are asked on every call, service first, then preferences, and the module is
   * called again each time; nothing is cached here.
   */
  @Override
  public RemoteConfigStorage get() {
    return provideRemoteConfigStorage(module, serviceProvider.get(), preferencesProvider.get());
  }

  public static RemoteConfigStorageFactory create(ApiModule module,
      Provider<RemoteConfigService> serviceProvider,
      Provider<AppPreferences> preferencesProvider) {
    return new RemoteConfigStorageFactory(module, serviceProvider, preferencesProvider);
  }

  /**
   * Throws NullPointerException if the module returns null instead of letting null reach the
   * object that asked.
   */
  public static RemoteConfigStorage provideRemoteConfigStorage(ApiModule module,
      RemoteConfigService service, AppPreferences preferences) {
    return Preconditions.checkNotNullFromProvides(module.provideRemoteConfigStorage(service, preferences));
  }
}
