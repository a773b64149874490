/*
 * Dagger factory for PremiumOfferPresenter. Each get() call pulls one instance from each of the
 * seven providers and passes them to newInstance, which calls the package-private constructor from
 * inside the same package. Nothing is cached, so every get() returns a new presenter. create is
 * the static way to build the factory from providers.
 */
package app.startmenu;

import javax.inject.Provider;

import app.ui.CrashReporter;

import offers.Analytics;

import purchase.PurchaseSource;

import dagger.internal.Factory;

import ru.prideren.data.preferences.AppPreferences;
import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.data.repository.CategoriesRepository;

import config.AppConfig;

public final class PremiumOfferPresenter_Factory implements Factory<PremiumOfferPresenter> {
  /**
   * The fields follow the presenter's constructor parameters in order. billingProvider supplies
   * the PurchaseSource.
   */
  private final Provider<PurchaseSource> billingProvider;

  private final Provider<AppSettingsPreferences> preferencesProvider;

  private final Provider<CategoriesRepository> repositoryProvider;

  private final Provider<Analytics> offerLoaderProvider;

  private final Provider<AppConfig> premiumSettingsProvider;

  private final Provider<CrashReporter> errorReporterProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  public PremiumOfferPresenter_Factory(
      Provider<PurchaseSource> billingProvider,
      Provider<AppSettingsPreferences> preferencesProvider,
      Provider<CategoriesRepository> repositoryProvider,
      Provider<Analytics> offerLoaderProvider,
      Provider<AppConfig> premiumSettingsProvider,
      Provider<CrashReporter> errorReporterProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    this.billingProvider = billingProvider;
    this.preferencesProvider = preferencesProvider;
    this.repositoryProvider = repositoryProvider;
    this.offerLoaderProvider = offerLoaderProvider;
    this.premiumSettingsProvider = premiumSettingsProvider;
    this.errorReporterProvider = errorReporterProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  /**
   * Produces the same result as the public constructor, with the providers stored unchanged.
   */
  public static PremiumOfferPresenter_Factory create(
      Provider<PurchaseSource> billingProvider,
      Provider<AppSettingsPreferences> preferencesProvider,
      Provider<CategoriesRepository> repositoryProvider,
      Provider<Analytics> offerLoaderProvider,
      Provider<AppConfig> premiumSettingsProvider,
      Provider<CrashReporter> errorReporterProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    return new PremiumOfferPresenter_Factory(
        billingProvider,
        preferencesProvider,
        repositoryProvider,
        offerLoaderProvider,
        premiumSettingsProvider,
        errorReporterProvider,
        appPreferencesProvider);
  }

  /**
   * Builds a presenter from already-resolved dependencies, without going through providers. It
   * must stay in app.startmenu because the constructor has package access.
   */
  public static PremiumOfferPresenter newInstance(
      PurchaseSource purchaseSource,
      AppSettingsPreferences userPreferences,
      CategoriesRepository dataRepository,
      Analytics offerLoader,
      AppConfig premiumSettings,
      CrashReporter errorReporter,
      AppPreferences appPreferences) {
    return new PremiumOfferPresenter(
        purchaseSource,
        userPreferences,
        dataRepository,
        offerLoader,
        premiumSettings,
        errorReporter,
        appPreferences);
  }

  @Override
  public PremiumOfferPresenter get() {
    // Resolves the providers in constructor-parameter order. An exception from any provider
    // propagates out of get() and no presenter is built.
    return newInstance(
        billingProvider.get(),
        preferencesProvider.get(),
        repositoryProvider.get(),
        offerLoaderProvider.get(),
        premiumSettingsProvider.get(),
        errorReporterProvider.get(),
        appPreferencesProvider.get());
  }
}
