/*
 * Builds SplashPresenter instances for Dagger-style injection from ten providers, one per
 * constructor dependency. The constructor and create only store the providers, so nothing is
 * resolved when the factory is made. Each get call asks every provider for a value and hands the
 * values to newInstance in the order the SplashPresenter constructor takes them. newInstance then
 * builds a new presenter. Callers that already hold the dependencies can call newInstance directly
 * and skip the providers.
 */
package ru.prideren.englishwords.splash;

import android.content.Context;

import app.scheduler.AppRouter;

import app.ui.CrashReporter;

import ads.AdsPreferences;

import javax.inject.Provider;

import analytics.Analytics;

import dagger.internal.Factory;

import ru.prideren.data.api.misc.MiscService;
import ru.prideren.data.preferences.AppPreferences;
import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.data.repository.CategoriesRepository;
import ru.prideren.data.repository.remote_config.RemoteConfigStorage;

public final class SplashPresenterFactory implements Factory<SplashPresenter> {
  private final Provider<AppRouter> routerProvider;

  private final Provider<AppSettingsPreferences> settingsProvider;

  private final Provider<CategoriesRepository> statsRepositoryProvider;

  private final Provider<CrashReporter> crashReporterProvider;

  private final Provider<Context> contextProvider;

  private final Provider<AppPreferences> preferencesProvider;

  private final Provider<RemoteConfigStorage> remoteConfigProvider;

  private final Provider<AdsPreferences> trackerProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<MiscService> miscServiceProvider;

  /**
   * Stores the providers as given without calling any of them. The argument order here must match
   * the field order that get passes on, or dependencies reach the wrong slot.
   */
  public SplashPresenterFactory(Provider<AppRouter> routerProvider,
      Provider<AppSettingsPreferences> settingsProvider, Provider<CategoriesRepository> statsRepositoryProvider,
      Provider<CrashReporter> crashReporterProvider, Provider<Context> contextProvider,
      Provider<AppPreferences> preferencesProvider,
      Provider<RemoteConfigStorage> remoteConfigProvider, Provider<AdsPreferences> trackerProvider,
      Provider<Analytics> analyticsProvider, Provider<MiscService> miscServiceProvider) {
    this.routerProvider = routerProvider;
    this.settingsProvider = settingsProvider;
    this.statsRepositoryProvider = statsRepositoryProvider;
    this.crashReporterProvider = crashReporterProvider;
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.trackerProvider = trackerProvider;
    this.analyticsProvider = analyticsProvider;
    this.miscServiceProvider = miscServiceProvider;
  }

  /**
   * Static entry point used in place of the constructor. It adds no checks and returns a new
   * factory on every call.
   */
  public static SplashPresenterFactory create(Provider<AppRouter> routerProvider,
      Provider<AppSettingsPreferences> settingsProvider,
      Provider<CategoriesRepository> statsRepositoryProvider,
      Provider<CrashReporter> crashReporterProvider, Provider<Context> contextProvider,
      Provider<AppPreferences> preferencesProvider,
      Provider<RemoteConfigStorage> remoteConfigProvider, Provider<AdsPreferences> trackerProvider,
      Provider<Analytics> analyticsProvider, Provider<MiscService> miscServiceProvider) {
    return new SplashPresenterFactory(routerProvider, settingsProvider, statsRepositoryProvider, crashReporterProvider, contextProvider, preferencesProvider, remoteConfigProvider, trackerProvider, analyticsProvider, miscServiceProvider);
  }

  /**
   * The argument order mirrors the SplashPresenter constructor exactly, and the presenter is built
   * directly from these values.
   */
  public static SplashPresenter newInstance(AppRouter router, AppSettingsPreferences appSettings,
      CategoriesRepository categoriesRepository, CrashReporter crashReporter, Context context,
      AppPreferences preferences, RemoteConfigStorage remoteConfigStorage, AdsPreferences adsTracker,
      Analytics analytics, MiscService miscService) {
    return new SplashPresenter(router, appSettings, categoriesRepository, crashReporter, context, preferences, remoteConfigStorage, adsTracker, analytics, miscService);
  }

  @Override
  public SplashPresenter get() {
    // Resolves all ten providers on each call, so each call yields a new presenter. Whether the
    // dependencies themselves are shared depends on how the providers are scoped.
    return newInstance(routerProvider.get(), settingsProvider.get(), statsRepositoryProvider.get(), crashReporterProvider.get(), contextProvider.get(), preferencesProvider.get(), remoteConfigProvider.get(), trackerProvider.get(), analyticsProvider.get(), miscServiceProvider.get());
  }
}
