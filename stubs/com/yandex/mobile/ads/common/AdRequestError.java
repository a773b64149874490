// Stand-in for Yandex Mobile Ads' AdRequestError (not served here); the app does not look inside it.
package com.yandex.mobile.ads.common;

public class AdRequestError {
}
