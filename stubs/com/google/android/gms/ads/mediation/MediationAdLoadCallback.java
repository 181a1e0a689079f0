// Stand-in for Google Mobile Ads' MediationAdLoadCallback (ad network SDK, not rebuilt): how an adapter
// reports a load; the calls are the SDK's.
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;

public interface MediationAdLoadCallback<MediationAdT, MediationAdCallbackT> {
    /**
     * No onSuccess here.
     */
    void onFailure(AdError adError);
}
