// Stand-in for Google's User Messaging Platform ConsentInformation (consent SDK, not rebuilt).
package com.google.android.ump;

public interface ConsentInformation {

    boolean canRequestAds();

    interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }
}
