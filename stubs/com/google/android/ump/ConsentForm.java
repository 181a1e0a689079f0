// Stand-in for Google's User Messaging Platform ConsentForm (consent SDK, not rebuilt).
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
