package app.di;

import q8.c_2;
import q8.f_2;

import da.a_2;

import ru.prideren.data.api.config.RemoteConfigService;
import ru.prideren.data.preferences.AppPreferences;
import ru.prideren.data.repository.remote_config.RemoteConfigStorage;

/**
 * This class has the same simple name as the RemoteConfigStorageFactory in
 * ru.prideren.data.repository.remote_config, which ApiModule imports to do the real construction.
 * Watch imports when touching either one.
 */
public final class RemoteConfigStorageFactory implements c_2<RemoteConfigStorage> {
  private final ApiModule module;

  private final a_2<RemoteConfigService> serviceProvider;

  private final a_2<AppPreferences> preferencesProvider;

  public RemoteConfigStorageFactory(ApiModule module, a_2<RemoteConfigService> serviceProvider,
      a_2<AppPreferences> preferencesProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public RemoteConfigStorage get() {
    // The service is resolved before the preferences, and both are resolved again on every call.
    return provideRemoteConfigStorage(module, serviceProvider.get(), preferencesProvider.get());
  }

  public static RemoteConfigStorageFactory create(ApiModule module,
      a_2<RemoteConfigService> serviceProvider,
      a_2<AppPreferences> preferencesProvider) {
    return new RemoteConfigStorageFactory(module, serviceProvider, preferencesProvider);
  }

  public static RemoteConfigStorage provideRemoteConfigStorage(ApiModule module,
      RemoteConfigService service, AppPreferences preferences) {
    return f_2.d(module.provideRemoteConfigStorage(service, preferences));
  }
}
