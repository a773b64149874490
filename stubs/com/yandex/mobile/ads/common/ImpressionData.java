// Stand-in for Yandex Mobile Ads' ImpressionData (not served here); the app does not look inside it.
package com.yandex.mobile.ads.common;

public class ImpressionData {
}
