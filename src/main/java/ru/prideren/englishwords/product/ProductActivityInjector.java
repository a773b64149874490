/*
 * Dagger members injector that gives a ProductActivity the AppConfig from its provider.
 */
package ru.prideren.englishwords.product;

import config.AppConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProductActivityInjector
        implements MembersInjector<ProductActivity> {
    private final Provider<AppConfig> appConfigProvider;

    public ProductActivityInjector(Provider<AppConfig> appConfigProvider) {
        this.appConfigProvider = appConfigProvider;
    }

    @Override
    public void injectMembers(ProductActivity instance) {
        injectPremiumState(instance, appConfigProvider.get());
    }

    /**
     * Assigns the field directly, so the field must be visible from this package.
     */
    public static void injectPremiumState(ProductActivity instance, AppConfig appConfig) {
        instance.appConfig = appConfig;
    }
}
