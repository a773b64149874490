/*
 * Shows a banner ad in this overlay view from one of two networks, chosen once from the app
 * config, and gates it by elapsed time, counted interactions and consent. The host calls
 * onInteraction on each user step and showAdIfReady to try showing. The first call past the gate
 * only gathers consent; later calls start a load and return until that network's callback marks it
 * loaded. Once shown, a five-second countdown keeps the close button hidden. Closing hides the
 * view, restarts the gates and reports onAdReady through WordAdListener.
 */
package ru.prideren.englishwords.word.activity;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.ump.FormError;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

import javax.inject.Inject;

import ads.AdManager;
import ads.ConsentManager;

import ads.AdsPreferences;

import app.ui.ViewAnimations;

import config.AppConfig;
import ru.prideren.englishwords.EnglishWordsApp;
import ru.prideren.englishwords.R;

public class WordAdDisplayer extends ConstraintLayout {
    /**
     * Load state per network: UNKNOWN before any load, PROGRESS while a request is out, SUCCESS
     * once loaded and ERROR after a failure; UNKNOWN and ERROR both let showAdIfReady start a new
     * load.
     */
    private enum AdState {
        UNKNOWN, ERROR, PROGRESS, SUCCESS
    }

    @Inject
    AppConfig adConfig;
    @Inject
    AdsPreferences adTracker;
    @Inject
    AdManager adManager;

    private ConsentManager consentManager;

    /**
     * Set by the first showAdIfReady call that passes the time and interaction gate, and reset
     * only when the consent form reports an error, so consent is gathered again on a later call.
     */
    private boolean consentRequested = false;
    private int interactionCount = 0;
    /**
     * Time of the last shown or closed ad in ms; 0 means unset, and showAdIfReady replaces 0 with
     * the current time so the first interval counts from that call.
     */
    private long lastAdTime = 0;

    private final AdView admobView;
    private final BannerAdView yandexView;
    private final View closeButton;
    private final TextView countdownView;

    /**
     * Read once in the constructor; every later branch compares against this fixed value, so a
     * config change only takes effect in a new view.
     */
    private final AppConfig.AdsImpl adProvider;
    private AdState admobState = AdState.UNKNOWN;
    private AdState yandexState = AdState.UNKNOWN;

    private WordAdListener listener = null;

    public WordAdDisplayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordAdDisplayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // adConfig is read a few lines below, so the constructor relies on this injection having
        // run.
        var app = EnglishWordsApp.getInstance();
        if (app != null)
            app.getAppComponent().inject(this);

        setBackgroundColor(ContextCompat.getColor(context, R.color.screenForeground));
        setClickable(true);
        // Inflating into this view has to come before the findViewById calls below, which look up
        // children of the inflated layout.
        inflate(getContext(), R.layout.view_word_ad_displayer, this);

        adProvider = adConfig.getAdsImpl();

        admobView = findViewById(R.id.admob_ad_view);
        admobView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                admobState = AdState.SUCCESS;
                Log.d("ADMOB_DEBUG", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                admobState = AdState.ERROR;
                Log.d("ADMOB_DEBUG", "onAdFailedToLoad: code " +
                        loadAdError.getCode() + "; message: " + loadAdError.getMessage());
            }

            @Override
            public void onAdClicked() {
                adTracker.onAdClicked();
                Log.d("ADMOB_DEBUG", "onAdClicked");
            }

            // Reloading right after close marks the state PROGRESS, so the next showAdIfReady
            // waits for the fresh ad instead of reshowing the old one.
            @Override
            public void onAdClosed() {
                admobState = AdState.PROGRESS;
                admobView.loadAd(getAdmobAdRequest());
                Log.d("ADMOB_DEBUG", "onAdClosed");
            }
        });

        yandexView = findViewById(R.id.yandex_ad_view);

        yandexView.setAdSize(BannerAdSize.fixedSize(context, 300, 250));
        yandexView.setAdUnitId(context.getString(R.string.yandex_ads_banner_id));
        yandexView.setBannerAdEventListener(new BannerAdEventListener() {
            @Override
            public void onAdLoaded() {
                yandexState = AdState.SUCCESS;
                Log.d("YANDEX_ADS_DEBUG", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(AdRequestError adRequestError) {
                yandexState = AdState.ERROR;
                Log.d("YANDEX_ADS_DEBUG", "onAdFailedToLoad: " + adRequestError.getDescription());
            }

            @Override
            public void onAdClicked() {
                adTracker.onAdClicked();
                Log.d("YANDEX_ADS_DEBUG", "onAdClicked");
            }

            @Override
            public void onLeftApplication() {
                Log.d("YANDEX_ADS_DEBUG", "onLeftApplication");
            }

            @Override
            public void onReturnedToApplication() {
                Log.d("YANDEX_ADS_DEBUG", "onReturnedToApplication");
            }

            @Override
            public void onImpression(ImpressionData impressionData) {
                Log.d("YANDEX_ADS_DEBUG", "onImpression");
            }
        });

        findViewById(R.id.ad_btn_remove_ads).setOnClickListener(view ->
                onRemoveAdsClick(view));

        closeButton = findViewById(R.id.ad_btn_close);
        closeButton.setOnClickListener(view ->
                onCloseClick(view));

        countdownView = findViewById(R.id.ad_countdown);

        // With false the call only hides the view, so a new displayer starts hidden and loads
        // nothing.
        refreshAd(false);
    }

    public void setListener(WordAdListener listener) {
        this.listener = listener;
    }

    /**
     * Must be set before showAdIfReady passes its gate, since that path and onConsentResult call
     * the manager directly.
     */
    public void setGoogleConsentManager(final ConsentManager consentManager) {
        this.consentManager = consentManager;
    }

    private AdRequest getAdmobAdRequest() {
        return new AdRequest.Builder().build();
    }

    private com.yandex.mobile.ads.common.AdRequest getYandexAdRequest() {
        return new com.yandex.mobile.ads.common.AdRequest.Builder().build();
    }

    /**
     * Always hides the view with a scale animation. Only a forced call with a listener set goes on
     * to start a fresh Yandex load and report onAdReady; AdMob reloads itself in onAdClosed.
     */
    private void refreshAd(boolean forceRefresh) {
        ViewAnimations.scaleVisibility(this, false, true, 0.7f, 300);
        if (!forceRefresh || listener == null)
            return;

        if (adProvider == AppConfig.AdsImpl.YANDEX_ADS) {
            yandexState = AdState.PROGRESS;
            yandexView.loadAd(getYandexAdRequest());
        }

        listener.onAdReady();
    }

    /**
     * Records the click before notifying the listener; with no listener only the tracker sees it.
     */
    private void onRemoveAdsClick(View view) {
        adTracker.onRemoveAdsClicked();
        if (listener != null)
            listener.onRemoveAdsRequested();
    }

    /**
     * Resetting lastAdTime and interactionCount here restarts both gates from the moment of
     * closing, not from when the ad appeared.
     */
    private void onCloseClick(View view) {
        refreshAd(true);
        this.lastAdTime = System.currentTimeMillis();
        this.interactionCount = 0;

        adTracker.onAdClosed();
    }

    /**
     * Callback for gatherConsent.
     */
    private void onConsentResult(boolean canLoadAds, FormError formError) {
        if (formError != null) {
            consentRequested = false;

            // Consent gathering failed
            Log.d("UMP_DEBUG", "error code: " + formError.getErrorCode()
                    + ", error message: " + formError.getMessage());
            return;
        }

        // Granted consent restarts the interval, so the first ad waits a full interval after the
        // form.
        if (canLoadAds)
            lastAdTime = System.currentTimeMillis();

        // Preloads through the shared manager whenever the consent state allows requests, even
        // when canLoadAds was false.
        if (consentManager.canRequestAds())
            adManager.preloadAd(adProvider, null);
    }

    public void onInteraction() {
        interactionCount++;
    }

    public void showAdIfReady(boolean force) {
        // Returns early when there is no config, or when ads are disabled.
        if (adConfig == null || !adConfig.isAdsEnabled())
            return;

        final long now = System.currentTimeMillis();

        if (lastAdTime == 0)
            lastAdTime = now;

        // The 1000L keeps the seconds-to-milliseconds product in long arithmetic. For example, a
        // 30 s interval means no ad until 30000 ms after lastAdTime, and only once at least
        // getMinInteractions() interactions have been counted.
        // A forced call skips both checks.
        if (!force && (now < lastAdTime + adConfig.getAdsIntervalSeconds() * 1000L ||
                interactionCount < adConfig.getAdsIntervalSwipes()))
            return;

        // The first call past the gate only asks for consent and, if already allowed, preloads;
        // nothing is shown until a later call.
        if (!consentRequested) {
            consentRequested = true;
            consentManager.gatherConsent(this::onConsentResult);

            if (consentManager.canRequestAds())
                adManager.preloadAd(adProvider, null);

            return;
        }

        if (!adManager.canShowAd(adProvider))
            return;

        // load only when not already loading or loaded
        if (adProvider == AppConfig.AdsImpl.ADMOB &&
                (admobState != AdState.PROGRESS && admobState != AdState.SUCCESS)) {
            admobState = AdState.PROGRESS;
            admobView.loadAd(getAdmobAdRequest());
        }

        if (adProvider == AppConfig.AdsImpl.YANDEX_ADS &&
                (yandexState != AdState.PROGRESS && yandexState != AdState.SUCCESS)) {
            yandexState = AdState.PROGRESS;
            yandexView.loadAd(getYandexAdRequest());
        }

        // After the two load steps the chosen network's state is either PROGRESS, which returns
        // here, or SUCCESS, so the ad is displayed only on a call made after that network's
        // onAdLoaded.
        if ((adProvider == AppConfig.AdsImpl.ADMOB && admobState == AdState.PROGRESS) ||
                (adProvider == AppConfig.AdsImpl.YANDEX_ADS && yandexState == AdState.PROGRESS))
            return; // объявление ещё грузится

        // Both gates restart at display time; onCloseClick restarts them again when the user
        // dismisses the ad.
        lastAdTime = now;
        interactionCount = 0;

        ViewAnimations.scaleVisibility(this, true, true, 0.7f, 300);
        admobView.setVisibility(adProvider == AppConfig.AdsImpl.ADMOB ? VISIBLE : INVISIBLE);
        yandexView.setVisibility(adProvider == AppConfig.AdsImpl.YANDEX_ADS ? VISIBLE : INVISIBLE);
        closeButton.setVisibility(INVISIBLE);

        // Scale and alpha are restored because the previous countdown's onFinish animated this
        // view away.
        countdownView.setVisibility(VISIBLE);
        countdownView.setScaleX(1.0f);
        countdownView.setScaleY(1.0f);
        countdownView.setAlpha(1.0f);

        // Counts 5 s in 200 ms ticks. millisUntilFinished / 1000 + 1 rounds up to whole seconds,
        // e.g. 4800 gives 5 and 900 gives 1, so the message runs from 5 down to 1 before the close
        // button appears.
        new CountDownTimer(5000, 200) {
            public void onTick(long millisUntilFinished) {
                countdownView.setText(getContext().getString(R.string.ads_countdown_msg,
                        millisUntilFinished / 1000 + 1));
            }

            public void onFinish() {
                ViewAnimations.scaleVisibility(closeButton, true, true, 0.7f, 300);
                ViewAnimations.scaleVisibility(countdownView, false, true, 0.7f, 300);
            }
        }.start();

        adTracker.onAdShown();
        if (listener != null)
            listener.onAdShown();
    }

    /**
     * Host callbacks: onAdShown after display, onAdReady after a shown ad is closed with a
     * listener set, and onRemoveAdsRequested from the remove-ads button.
     */
    public interface WordAdListener {
        void onRemoveAdsRequested();
        void onAdShown();
        void onAdReady();
    }
}
