/*
 * Dagger factory that builds Product from an Analytics provider and an AppConfig provider,
 * resolving both only when get() runs.
 */
package app.availability;

import javax.inject.Provider;

import analytics.Analytics;

import dagger.internal.Factory;

import config.AppConfig;

import ru.prideren.englishwords.product.Product;

public final class ProductFactory implements Factory<Product> {
    private final Provider<Analytics> accountProvider;
    private final Provider<AppConfig> subscriptionProvider;

    public ProductFactory(Provider<Analytics> accountProvider,
                          Provider<AppConfig> subscriptionProvider) {
        this.accountProvider = accountProvider;
        this.subscriptionProvider = subscriptionProvider;
    }

    public static ProductFactory create(Provider<Analytics> accountProvider,
                                        Provider<AppConfig> subscriptionProvider) {
        return new ProductFactory(accountProvider, subscriptionProvider);
    }

    /**
     * Direct construction path that skips the providers; the argument order matches Product's
     * constructor.
     */
    public static Product newProduct(Analytics account, AppConfig appConfig) {
        return new Product(account, appConfig);
    }

    /**
     * Every call resolves both providers again and returns a fresh Product, with no caching here.
     */
    @Override
    public Product get() {
        return newProduct(accountProvider.get(), subscriptionProvider.get());
    }
}
