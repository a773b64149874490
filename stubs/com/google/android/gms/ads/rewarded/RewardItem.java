// Stand-in for Google Mobile Ads' RewardItem (not served here); the app does not look inside it.
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
