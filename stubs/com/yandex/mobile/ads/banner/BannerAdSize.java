// Stand-in for Yandex Mobile Ads' BannerAdSize (not served here).
package com.yandex.mobile.ads.banner;

import android.content.Context;

public class BannerAdSize {

    private BannerAdSize() {
    }

    /** The stand-in banner draws nothing, so the size is not kept. */
    public static BannerAdSize fixedSize(Context context, int width, int height) {
        return new BannerAdSize();
    }
}
