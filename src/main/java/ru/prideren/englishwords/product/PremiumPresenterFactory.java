/*
 * Builds PremiumPresenter instances for Dagger from twelve providers, one for each parameter of
 * the presenter's full constructor. The constructor and create only hold the providers. get
 * resolves every provider at call time and hands the results to newInstance in the constructor's
 * order. Each get call therefore yields a new presenter, which starts following purchase updates
 * in its own constructor.
 */
package ru.prideren.englishwords.product;

import android.content.Context;

import app.ui.CrashReporter;

import config.AppConfig;

import javax.inject.Provider;

import analytics.Analytics;

import ads.AdsPreferences;

import payments.Payments;

import dagger.internal.Factory;

import ru.prideren.data.api.premium.PremiumService;
import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.data.repository.AccountRepository;
import ru.prideren.data.repository.ProductRepository;
import ru.prideren.data.repository.RewardedAdsRepository;
import ru.prideren.data.repository.remote_config.RemoteConfigStorage;

/**
 * Dagger factory for PremiumPresenter. The constructor only stores the twelve providers,
 * so nothing is resolved until get() is called.
 */
public final class PremiumPresenterFactory
        implements Factory<PremiumPresenter> {
    private final Provider<ProductRepository> productRepository;

    /**
     * The provider named tracker supplies Analytics and fills the presenter constructor's second
     * slot.
     */
    private final Provider<Analytics> tracker;

    /**
     * The provider named billing supplies the AdsPreferences.
     */
    private final Provider<AdsPreferences> billing;

    private final Provider<RemoteConfigStorage> remoteConfig;

    /**
     * The provider named settings supplies the CrashReporter.
     */
    private final Provider<CrashReporter> settings;

    private final Provider<AppSettingsPreferences> preferences;

    private final Provider<AppConfig> premiumState;

    private final Provider<Context> context;

    /**
     * The provider named repository supplies the AccountRepository; the next one, dataRepository,
     * supplies the RewardedAdsRepository.
     */
    private final Provider<AccountRepository> repository;

    private final Provider<RewardedAdsRepository> dataRepository;

    private final Provider<Payments> payments;

    private final Provider<PremiumService> premiumService;

    /**
     * Only stores the providers; nothing is resolved until get.
     */
    public PremiumPresenterFactory(Provider<ProductRepository> productRepository,
                                   Provider<Analytics> tracker,
                                   Provider<AdsPreferences> billing,
                                   Provider<RemoteConfigStorage> remoteConfig,
                                   Provider<CrashReporter> settings,
                                   Provider<AppSettingsPreferences> preferences,
                                   Provider<AppConfig> premiumState,
                                   Provider<Context> context,
                                   Provider<AccountRepository> repository,
                                   Provider<RewardedAdsRepository> dataRepository,
                                   Provider<Payments> payments,
                                   Provider<PremiumService> premiumService) {
        this.productRepository = productRepository;
        this.tracker = tracker;
        this.billing = billing;
        this.remoteConfig = remoteConfig;
        this.settings = settings;
        this.preferences = preferences;
        this.premiumState = premiumState;
        this.context = context;
        this.repository = repository;
        this.dataRepository = dataRepository;
        this.payments = payments;
        this.premiumService = premiumService;
    }

    /**
     * Static entry point that builds the factory; it is the same as calling the constructor.
     */
    public static PremiumPresenterFactory create(Provider<ProductRepository> productRepository,
                                                 Provider<Analytics> tracker,
                                                 Provider<AdsPreferences> billing,
                                                 Provider<RemoteConfigStorage> remoteConfig,
                                                 Provider<CrashReporter> settings,
                                                 Provider<AppSettingsPreferences> preferences,
                                                 Provider<AppConfig> premiumState,
                                                 Provider<Context> context,
                                                 Provider<AccountRepository> repository,
                                                 Provider<RewardedAdsRepository> dataRepository,
                                                 Provider<Payments> payments,
                                                 Provider<PremiumService> premiumService) {
        return new PremiumPresenterFactory(productRepository, tracker, billing, remoteConfig, settings, preferences, premiumState, context, repository, dataRepository, payments, premiumService);
    }

    /**
     * Passes the twelve arguments positionally to the presenter. All twelve types differ, so
     * swapping any two arguments fails to compile instead of miswiring.
     */
    public static PremiumPresenter newInstance(ProductRepository productRepository,
                                                       Analytics tracker,
                                                       AdsPreferences billing,
                                                       RemoteConfigStorage remoteConfig,
                                                       CrashReporter settings,
                                                       AppSettingsPreferences preferences,
                                                       AppConfig premiumState,
                                                       Context context,
                                                       AccountRepository repository,
                                                       RewardedAdsRepository dataRepository,
                                                       Payments payments,
                                                       PremiumService premiumService) {
        return new PremiumPresenter(productRepository, tracker, billing, remoteConfig, settings, preferences, premiumState, context, repository, dataRepository, payments, premiumService);
    }

    @Override
    public PremiumPresenter get() {
        // Every call resolves each provider anew, so whether dependencies are shared is decided by
        // the providers, not here.
        return newInstance(productRepository.get(),  tracker.get(), billing.get(), remoteConfig.get(), settings.get(), preferences.get(), premiumState.get(), context.get(), repository.get(), dataRepository.get(), payments.get(), premiumService.get());
    }
}
