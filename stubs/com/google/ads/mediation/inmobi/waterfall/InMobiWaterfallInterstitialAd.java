// Stand-in for the InMobi mediation adapter's InMobiWaterfallInterstitialAd (com.google.ads.mediation:inmobi, not
// served here): InMobi has no ad to fill, so a load reports "no fill" to the load callback, as the
// adapter does when the network has none.
package com.google.ads.mediation.inmobi.waterfall;

import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;

public class InMobiWaterfallInterstitialAd {

    public MediationAdLoadCallback mediationAdLoadCallback;

    public void loadAd(Context context, MediationInterstitialAdConfiguration configuration) {
        if (mediationAdLoadCallback != null) {
            mediationAdLoadCallback.onFailure(new AdError(3, "No fill."));
        }
    }
}
