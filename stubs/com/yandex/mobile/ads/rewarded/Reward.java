// Stand-in for Yandex Mobile Ads' Reward (not served here); the app does not look inside it.
package com.yandex.mobile.ads.rewarded;

public class Reward {
}
