// Stand-in for the InMobi mediation adapter's InMobiWaterfallBannerAd (com.google.ads.mediation:inmobi, not
// served here): InMobi has no ad to fill, so a load reports "no fill" to the load callback, as the
// adapter does when the network has none.
package com.google.ads.mediation.inmobi.waterfall;

import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;

public class InMobiWaterfallBannerAd {

    public MediationAdLoadCallback mediationAdLoadCallback;

    public void loadAd(Context context, AdSize adSize, MediationBannerAdConfiguration configuration) {
        if (mediationAdLoadCallback != null) {
            mediationAdLoadCallback.onFailure(new AdError(3, "No fill."));
        }
    }
}
