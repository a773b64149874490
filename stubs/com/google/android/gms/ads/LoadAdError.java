// Stand-in for Google Mobile Ads' LoadAdError (not served here); the app does not look inside it.
package com.google.android.gms.ads;

public class LoadAdError {
}
