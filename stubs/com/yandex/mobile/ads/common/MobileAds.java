// Stand-in for Yandex Mobile Ads' MobileAds (not served here): there is no ad network to set up,
// so initialization reports completion at once.
package com.yandex.mobile.ads.common;

import android.content.Context;

public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, InitializationListener listener) {
        if (listener != null) {
            listener.onInitializationCompleted();
        }
    }
}
