package ru.prideren.englishwords.product;

import config.AppConfig;

public final class ProductActivityInjector
        implements p8.a_2<ProductActivity> {

    /**
     * Sets the config field on the activity directly.
     */
    public static void injectPremiumState(ProductActivity instance, AppConfig appConfig) {
        instance.appConfig = appConfig;
    }
}
