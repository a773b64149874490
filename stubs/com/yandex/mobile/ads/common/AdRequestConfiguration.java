// Stand-in for Yandex Mobile Ads' AdRequestConfiguration (not served here); the ad unit id picks
// nothing in the stand-in.
package com.yandex.mobile.ads.common;

public class AdRequestConfiguration {

    private AdRequestConfiguration() {
    }

    public static class Builder {
        public Builder(String adUnitId) {
        }

        public AdRequestConfiguration build() {
            return new AdRequestConfiguration();
        }
    }
}
