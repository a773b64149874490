// Stand-in for Yandex Mobile Ads' RewardedAd (not served here): showing it shows nothing, counts an
// impression, grants the reward and closes.
package com.yandex.mobile.ads.rewarded;

import android.app.Activity;

import com.yandex.mobile.ads.common.ImpressionData;

public class RewardedAd {
    private RewardedAdEventListener adEventListener;

    RewardedAd() {
    }

    public void setAdEventListener(RewardedAdEventListener adEventListener) {
        this.adEventListener = adEventListener;
    }

    public void show(Activity activity) {
        if (adEventListener == null) {
            return;
        }
        adEventListener.onAdShown();
        adEventListener.onAdImpression(new ImpressionData());
        adEventListener.onRewarded(new Reward());
        adEventListener.onAdDismissed();
    }
}
