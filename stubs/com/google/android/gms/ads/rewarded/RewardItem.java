// Stand-in for Google Mobile Ads' RewardItem (ad network SDK, not rebuilt).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();

    String getType();
}
