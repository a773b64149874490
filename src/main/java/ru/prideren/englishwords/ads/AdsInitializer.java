package ru.prideren.englishwords.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.yandex.mobile.ads.common.MobileAds;

import config.AppConfig;

/**
 * Initializes the Yandex and AdMob ad SDKs, each at most once.
 */
public class AdsInitializer {
    /**
     * Called once initialization has finished, or right away if it was already done.
     */
    public interface InitCallback {
        void onDone();
    }

    private final Context context;
    /**
     * Volatile so a write made in an SDK completion callback is visible to callers on other
     * threads.
     */
    private volatile boolean yandexInitialized = false;
    private volatile boolean adMobInitialized = false;
    /**
     * Package-private; instances come from AdsInitializerFactory.
     */
    AdsInitializer(Context context) {
        this.context = context;
    }

    /**
     * Initializes the SDK of the given provider if needed and calls the callback
     * once initialization has finished or was already done.
     * @param callback may be null, then nothing is called.
     */
    public void initialize(AppConfig.AdsImpl ads, InitCallback callback) {
        if (ads == AppConfig.AdsImpl.YANDEX_ADS) {
            if (yandexInitialized) {
                if (callback != null) {
                    callback.onDone();
                }
            } else {
                // The flag is set only in the completion callback, not here, so isInitialized
                // stays false until the SDK reports back.
                MobileAds.initialize(context, () -> onYandexInitialized(callback));
            }
        } else {
            // Any provider other than YANDEX_ADS is treated as AdMob.
            if (adMobInitialized) {
                if (callback != null) {
                    callback.onDone();
                }
            } else {
                com.google.android.gms.ads.MobileAds.initialize(context,
                        initializationStatus -> onAdMobInitialized(callback, initializationStatus));
            }
        }
    }

    /**
     * Tells whether the SDK of the given provider was initialized.
     * @param ads ads provider, see {@link AppConfig.AdsImpl}
     * @return is ads partner initialized
     */
    public boolean isInitialized(AppConfig.AdsImpl ads) {
        if (ads == AppConfig.AdsImpl.YANDEX_ADS) {
            return yandexInitialized;
        }
        // Every value other than YANDEX_ADS reports the AdMob flag.
        return adMobInitialized;
    }

    private void onYandexInitialized(InitCallback callback) {
        yandexInitialized = true;
        if (callback != null) {
            callback.onDone();
        }
    }

    /**
     * The initialization status is not inspected; finishing is enough to count as initialized.
     */
    private void onAdMobInitialized(InitCallback callback, InitializationStatus initializationStatus) {
        adMobInitialized = true;
        if (callback != null) {
            callback.onDone();
        }
    }
}
