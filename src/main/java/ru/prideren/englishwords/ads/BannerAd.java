/*
 * A custom view holding both an AdMob and a Yandex banner. Only the network chosen by AppConfig is
 * loaded and shown. load counts cards and time since the last ad. Once both limits are reached and
 * consent allows ads, it initializes that network through AdsInitializer and requests a banner.
 * The network's onAdLoaded then calls showAd, which reveals the view, resets the counters and
 * starts a countdown before the close button appears. hide cancels the countdown and clears
 * adRequested, so a banner that loads late is ignored.
 */
package ru.prideren.englishwords.ads;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

import ads.AdsPreferences;

import config.AppConfig;

import ru.prideren.englishwords.EnglishWordsApp;
import ru.prideren.englishwords.R;

/**
 * The study screen's ad: a banner of the configured ad network over the cards. It is shown only
 * when ads are on and consent allows them; it can be closed after a countdown, and "remove ads"
 * asks the listener to open the purchase screen.
 */
public class BannerAd extends ConstraintLayout {

    /**
     * The close button appears after this delay. Meanwhile the countdown text runs down to 1.
     */
    private static final long CLOSE_DELAY_MILLIS = 5000;

    /**
     * Both fields are set by injectBannerAd in the constructor. adProvider holds the AppConfig
     * that picks the network and the intervals.
     */
    AdsPreferences preferences;
    AppConfig adProvider;

    private final AdView admobView;
    private final BannerAdView yandexView;
    private final View closeButton;
    private final TextView countdownView;
    private Listener listener;
    private CountDownTimer countdown;
    /**
     * The time of the last shown ad. It stays 0 until the first counted card, which then anchors
     * the first interval.
     */
    private long lastAdTime;
    /**
     * Cards counted since the last shown ad. showAd resets it to 0.
     */
    private int cardsSinceAd;
    /**
     * True from loadAd until hide. showAd ignores load callbacks while it is false.
     */
    private boolean adRequested;

    public interface Listener {
        /**
         * "Remove ads" was tapped.
         */
        void openPurchase();

        /**
         * An ad is shown.
         */
        void onWordsLoaded();

        /**
         * The ad was hidden.
         */
        void onWordsReset();
    }

    public BannerAd(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Injection runs here, so preferences and adProvider are set before any ad callback or
        // load call can use them.
        EnglishWordsApp.getInstance().getAppComponent().injectBannerAd(this);
        setBackgroundColor(ContextCompat.getColor(context, R.color.screenForeground));
        // Taps do not reach the cards under the ad.
        setClickable(true);
        inflate(context, R.layout.view_word_ad_displayer, this);

        admobView = findViewById(R.id.admob_ad_view);
        admobView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showAd();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failed load only records the failure. The view stays hidden until a later load
                // call succeeds.
                preferences.onAdLoadFailed();
            }

            @Override
            public void onAdClicked() {
                preferences.onAdClicked();
            }
        });

        yandexView = findViewById(R.id.yandex_ad_view);
        // The size and unit id are set once, before any loadAd call on this view.
        yandexView.setAdSize(BannerAdSize.fixedSize(context, 300, 250));
        yandexView.setAdUnitId(context.getString(R.string.yandex_ads_banner_id));
        yandexView.setBannerAdEventListener(new BannerAdEventListener() {
            @Override
            public void onAdLoaded() {
                showAd();
            }

            @Override
            public void onAdFailedToLoad(AdRequestError adRequestError) {
                preferences.onAdLoadFailed();
            }

            @Override
            public void onAdClicked() {
                preferences.onAdClicked();
            }

            @Override
            public void onLeftApplication() {
            }

            @Override
            public void onReturnedToApplication() {
            }

            @Override
            public void onImpression(ImpressionData impressionData) {
            }
        });

        findViewById(R.id.ad_btn_remove_ads).setOnClickListener(this::onRemoveAdsClicked);
        closeButton = findViewById(R.id.ad_btn_close);
        closeButton.setOnClickListener(this::onCloseClicked);
        countdownView = findViewById(R.id.ad_countdown);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Shows an ad when visible (once consent is in place and the ad network is set up); hides it
     * otherwise. An ad already on screen stays. Each call with a card shown counts, and an ad comes
     * only after the configured number of cards and seconds since the last one (the first waits a
     * full interval from the first card).
     */
    public void load(boolean visible, ConsentManager consentManager, AdsInitializer adsInitializer) {
        // Either condition hides the view, which also cancels the countdown and clears
        // adRequested.
        if (!visible || !adProvider.isAdsEnabled()) {
            hide();
        } else if (getVisibility() != VISIBLE) {
            long now = System.currentTimeMillis();
            // Example: with a 60 s interval and 5 swipes, the first call sets lastAdTime and
            // counts 1. An ad is requested only once 60 s have passed and the count reaches 5,
            // because both limits must be met.
            if (lastAdTime == 0) {
                lastAdTime = now;
            }
            cardsSinceAd++;
            // The 1000L forces long arithmetic, so a large number of seconds cannot overflow int.
            if (now < lastAdTime + adProvider.getAdsIntervalSeconds() * 1000L
                    || cardsSinceAd < adProvider.getAdsIntervalSwipes()) {
                return;
            }
            if (consentManager.isConsentObtained()) {
                loadAd(adsInitializer);
            } else {
                // Without consent the view asks for it. The ad loads only if the reply carries no
                // error and consent is now obtained.
                consentManager.requestConsent((canRequestAds, error) -> {
                    if (error == null && consentManager.isConsentObtained()) {
                        loadAd(adsInitializer);
                    }
                });
            }
        }
    }

    public void hide() {
        // Clearing this first means a banner that finishes loading after hide is not shown.
        adRequested = false;
        if (countdown != null) {
            countdown.cancel();
            countdown = null;
        }
        // onWordsReset fires only when the view was visible, so repeated hide calls do not repeat
        // it.
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
            if (listener != null) {
                listener.onWordsReset();
            }
        }
    }

    private void loadAd(AdsInitializer adsInitializer) {
        // The network is read once, and the same value chooses which view loads inside the
        // initialization callback.
        AppConfig.AdsImpl ads = adProvider.getAdsImpl();
        // Set before initialization starts, so a fast onAdLoaded is not discarded by showAd.
        adRequested = true;
        adsInitializer.initialize(ads, () -> {
            if (ads == AppConfig.AdsImpl.YANDEX_ADS) {
                yandexView.loadAd(new com.yandex.mobile.ads.common.AdRequest.Builder().build());
            } else {
                admobView.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    /**
     * Only the configured network's banner is visible; the close button comes after the
     * countdown.
     */
    private void showAd() {
        if (!adRequested) {
            return;
        }
        boolean yandex = adProvider.getAdsImpl() == AppConfig.AdsImpl.YANDEX_ADS;
        // The unused banner is INVISIBLE rather than GONE, so it keeps its place in the layout.
        admobView.setVisibility(yandex ? INVISIBLE : VISIBLE);
        yandexView.setVisibility(yandex ? VISIBLE : INVISIBLE);
        closeButton.setVisibility(INVISIBLE);
        countdownView.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
        // The next ad's interval is measured from this moment, for both time and card count.
        lastAdTime = System.currentTimeMillis();
        cardsSinceAd = 0;
        // A countdown from an earlier ad is cancelled, so two timers never write to the text at
        // once.
        if (countdown != null) {
            countdown.cancel();
        }
        // It ticks every 200 ms. With 3400 ms left, the text shows 3400 / 1000 + 1 = 4.
        countdown = new CountDownTimer(CLOSE_DELAY_MILLIS, 200) {
            @Override
            public void onTick(long millisUntilFinished) {
                countdownView.setText(getContext().getString(R.string.ads_countdown_msg, millisUntilFinished / 1000 + 1));
            }

            @Override
            public void onFinish() {
                countdownView.setVisibility(INVISIBLE);
                closeButton.setVisibility(VISIBLE);
            }
        }.start();
        preferences.onAdShown();
        if (listener != null) {
            listener.onWordsLoaded();
        }
    }

    private void onRemoveAdsClicked(View view) {
        preferences.onRemoveAdsClicked();
        if (listener != null) {
            listener.openPurchase();
        }
    }

    private void onCloseClicked(View view) {
        // The close is recorded, and then hide resets adRequested and tells the listener the ad is
        // gone.
        preferences.onAdClosed();
        hide();
    }
}
