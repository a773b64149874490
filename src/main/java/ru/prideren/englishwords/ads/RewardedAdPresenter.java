/*
 * Shows a rewarded ad once consent and SDK setup are done. showRewardedAd gets consent through
 * ConsentManager, requestAdAfterConsent initializes the configured SDK through AdsInitializer, and
 * loadAdForProvider loads an AdMob or Yandex rewarded ad. The progress overlay is visible while
 * loading; loads, failures and rewards are recorded in AdsPreferences, and RewardCallback runs
 * when the user earns the reward. The activity must implement BackPressHandler, because it is cast
 * to that type before the ad is shown.
 */
package ru.prideren.englishwords.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.ump.FormError;
import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener;
import com.yandex.mobile.ads.rewarded.RewardedAdLoader;

import config.AppConfig;
import app.mvp.BackPressHandler;
import ads.AdsPreferences;
import app.resources.StringResources;
import app.ui.ProgressOverlay;

/**
 * Shows a rewarded ad through AdMob or Yandex, depending on the configured provider.
 */
public class RewardedAdPresenter {
    public interface RewardCallback {
        void onRewarded();
    }

    /**
     * getAdsImpl is read both when the SDK is initialized and when the loader is chosen.
     */
    private final AppConfig adProvider;
    private final AdsPreferences adsPreferences;
    RewardedAdPresenter(AppConfig adProvider, AdsPreferences adsPreferences) {
        this.adProvider = adProvider;
        this.adsPreferences = adsPreferences;
    }

    private void requestAdAfterConsent(Activity activity, AdsInitializer adsInitializer,
                                       RewardCallback rewardCallback,
                                       ProgressOverlay progressOverlay) {
        // The load runs only inside the init callback, so it waits for SDK setup; if that SDK is
        // already initialized, AdsInitializer calls the callback at once on this thread.
        adsInitializer.initialize(adProvider.getAdsImpl(), () -> {
            loadAdForProvider(activity, progressOverlay, rewardCallback);
        });
    }

    private void loadAdForProvider(Activity activity, ProgressOverlay progressOverlay,
                                   RewardCallback rewardCallback) {
        if (adProvider.getAdsImpl() == AppConfig.AdsImpl.YANDEX_ADS) {
            loadYandexRewardedAd(activity, progressOverlay, rewardCallback);
        } else {
            loadGoogleRewardedAd(activity, progressOverlay, rewardCallback);
        }
    }

    public void showRewardedAd(Activity activity, ConsentManager consentManager,
                               AdsInitializer adsInitializer,
                               RewardCallback rewardCallback, ProgressOverlay progressOverlay) {
        // Activities that do not implement BackPressHandler get no ad and no callback, which keeps
        // the later casts from failing.
        if (!(activity instanceof BackPressHandler)) {
            return;
        }
        // A new consent request is skipped only when this manager already started one and the
        // status is OBTAINED or NOT_REQUIRED; otherwise a fresh consent update runs.
        if (consentManager.isRequestInProgress() && consentManager.isConsentObtained()) {
            requestAdAfterConsent(activity, adsInitializer, rewardCallback, progressOverlay);
        } else {
            consentManager.requestConsent((canRequestAds, formError) ->
                    onConsentUpdated(consentManager, activity, adsInitializer, rewardCallback, progressOverlay,
                            canRequestAds, formError));
        }
    }

    private void onConsentUpdated(ConsentManager consentManager, Activity activity, AdsInitializer adsInitializer,
                                  RewardCallback rewardCallback, ProgressOverlay progressOverlay,
                                  boolean canRequestAds, FormError formError) {
        // canRequestAds is ignored; the decision rests on the error and the current status.
        // Example: status NOT_REQUIRED gives (false, null), and the ad is still requested.
        if (formError == null && consentManager.isConsentObtained()) {
            requestAdAfterConsent(activity, adsInitializer, rewardCallback, progressOverlay);
        }
    }

    private void loadGoogleRewardedAd(Activity activity, ProgressOverlay progressOverlay, RewardCallback rewardCallback) {
        // Both load callbacks hide the overlay again, whether the load succeeds or fails.
        progressOverlay.setProgressVisible(true);
        // The ad unit id comes from string resources, and a new request is built on every call.
        RewardedAd.load(activity, activity.getString(StringResources.admob_rewarded_ad_id),
                new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        progressOverlay.setProgressVisible(false);
                        adsPreferences.onAdLoaded();
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                            }
                        });
                        // The ad is shown only while the activity is alive and isScreenResumed
                        // returns true; otherwise the loaded ad is dropped.
                        if (!activity.isFinishing()) {
                            if (((BackPressHandler) activity).isScreenResumed()) {
                                // The reward listener records the reward in preferences before
                                // calling the app callback.
                                ad.show(activity, item -> rewardUser(rewardCallback, item));
                            }
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        progressOverlay.setProgressVisible(false);
                        // A failed load is only recorded; the reward callback is not called and
                        // nothing is retried.
                        adsPreferences.onAdLoadFailed();
                    }

                    private void rewardUser(RewardCallback rewardCallback, RewardItem rewardItem) {
                        adsPreferences.onRewardEarned();
                        rewardCallback.onRewarded();
                    }
                });
    }

    private void loadYandexRewardedAd(Activity activity, ProgressOverlay progressOverlay, RewardCallback rewardCallback) {
        progressOverlay.setProgressVisible(true);
        // A new loader is created per request, and its listener is set before loadAd so the result
        // is delivered to it.
        RewardedAdLoader rewardedAdLoader = new RewardedAdLoader(activity);
        rewardedAdLoader.setAdLoadListener(new RewardedAdLoadListener() {
            @Override
            public void onAdLoaded(com.yandex.mobile.ads.rewarded.RewardedAd rewardedAd) {
                progressOverlay.setProgressVisible(false);
                adsPreferences.onAdLoaded();
                rewardedAd.setAdEventListener(new RewardedAdEventListener() {
                    @Override
                    public void onAdShown() {
                    }

                    @Override
                    public void onAdFailedToShow(AdError adError) {
                    }

                    @Override
                    public void onAdDismissed() {
                    }

                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onAdImpression(ImpressionData impressionData) {
                    }

                    // Unlike the AdMob path, the reward arrives through the event listener
                    // attached to the loaded ad, not through show.
                    @Override
                    public void onRewarded(Reward reward) {
                        adsPreferences.onRewardEarned();
                        rewardCallback.onRewarded();

                    }
                });
                // Same show guard as the AdMob path: skipped if the activity is finishing or
                // isScreenResumed returns false.
                if (!activity.isFinishing()) {
                    if (((BackPressHandler) activity).isScreenResumed()) {
                        rewardedAd.show(activity);
                    }
                }
            }

            @Override
            public void onAdFailedToLoad(AdRequestError adRequestError) {
                progressOverlay.setProgressVisible(false);
                adsPreferences.onAdLoadFailed();
            }
        });
        // The Yandex ad unit id also comes from string resources; the request starts only after
        // the listener above is in place.
        final AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration
                .Builder(activity.getString(StringResources.yandex_ads_rewarded_id)).build();
        rewardedAdLoader.loadAd(adRequestConfiguration);
    }
}
