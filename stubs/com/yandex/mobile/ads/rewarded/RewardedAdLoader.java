// Stand-in for Yandex Mobile Ads' RewardedAdLoader (not served here): every load succeeds at once.
package com.yandex.mobile.ads.rewarded;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequestConfiguration;

public class RewardedAdLoader {
    private RewardedAdLoadListener adLoadListener;

    public RewardedAdLoader(Context context) {
    }

    public void setAdLoadListener(RewardedAdLoadListener adLoadListener) {
        this.adLoadListener = adLoadListener;
    }

    public void loadAd(AdRequestConfiguration adRequestConfiguration) {
        if (adLoadListener != null) {
            adLoadListener.onAdLoaded(new RewardedAd());
        }
    }
}
