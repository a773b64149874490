// Stand-in for Yandex Mobile Ads' BannerAdView (not served here): a view that draws nothing. A load
// succeeds at once, with an empty banner.
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.yandex.mobile.ads.common.AdRequest;

public class BannerAdView extends View {
    private BannerAdEventListener bannerAdEventListener;

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(BannerAdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setBannerAdEventListener(BannerAdEventListener bannerAdEventListener) {
        this.bannerAdEventListener = bannerAdEventListener;
    }

    public void loadAd(AdRequest adRequest) {
        if (bannerAdEventListener != null) {
            bannerAdEventListener.onAdLoaded();
        }
    }
}
