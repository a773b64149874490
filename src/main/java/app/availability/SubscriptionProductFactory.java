/*
 * Dagger factory that supplies PremiumPresenter instances built from an Analytics provider and an
 * AppConfig provider, resolving both only inside get().
 */
package app.availability;

import javax.inject.Provider;

import analytics.Analytics;

import dagger.internal.Factory;

import config.AppConfig;

import ru.prideren.englishwords.product.PremiumPresenter;

public final class SubscriptionProductFactory implements Factory<PremiumPresenter> {
    private final Provider<Analytics> accountProvider;
    private final Provider<AppConfig> subscriptionProvider;

    public SubscriptionProductFactory(Provider<Analytics> accountProvider,
                                      Provider<AppConfig> subscriptionProvider) {
        this.accountProvider = accountProvider;
        this.subscriptionProvider = subscriptionProvider;
    }

    public static SubscriptionProductFactory create(Provider<Analytics> accountProvider,
                                                    Provider<AppConfig> subscriptionProvider) {
        return new SubscriptionProductFactory(accountProvider, subscriptionProvider);
    }

    /**
     * Builds a PremiumPresenter directly from ready arguments, bypassing the providers; get()
     * delegates here.
     */
    public static PremiumPresenter newTrialProduct(Analytics account, AppConfig appConfig) {
        return new PremiumPresenter(account, appConfig);
    }

    /**
     * No caching: each call resolves both providers and constructs a new presenter.
     */
    @Override
    public PremiumPresenter get() {
        return newTrialProduct(accountProvider.get(), subscriptionProvider.get());
    }
}
