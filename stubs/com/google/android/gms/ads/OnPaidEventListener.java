// Stand-in for Google Mobile Ads' OnPaidEventListener (ad network SDK, not rebuilt).
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
