/*
 * Starts a waterfall rewarded ad load once the InMobi initializer reports back. The ad, context
 * and configuration are stored at construction. Success hands them to the ad's loadAd, and failure
 * logs the error and passes it to the ad's load callback when that callback exists.
 */
package ads.inmobi.listeners;

import android.content.Context;
import android.util.Log;

import com.google.ads.mediation.inmobi.InMobiInitializer;
import com.google.ads.mediation.inmobi.InMobiMediationAdapter;
import com.google.ads.mediation.inmobi.waterfall.InMobiWaterfallRewardedAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;

public final class InMobiRewardedListener implements InMobiInitializer.Listener {

    public final InMobiWaterfallRewardedAd rewardedAd;

    public final Context context;

    public final MediationRewardedAdConfiguration configuration;

    public InMobiRewardedListener(
            InMobiWaterfallRewardedAd inMobiWaterfallRewardedAd,
            Context context,
            MediationRewardedAdConfiguration mediationRewardedAdConfiguration) {
        this.rewardedAd = inMobiWaterfallRewardedAd;
        this.context = context;
        this.configuration = mediationRewardedAdConfiguration;
    }

    @Override
    public final void onInitializeSuccess() {
        // Reached only after a successful initialization, so the load runs against an initialized
        // SDK.
        this.rewardedAd.loadAd(this.context, this.configuration);
    }

    @Override
    public final void onInitializeError(AdError adError) {
        Log.w(InMobiMediationAdapter.TAG, adError.toString());
        // Read once into a local so that the check and the call agree on one reference.
        MediationAdLoadCallback mediationAdLoadCallback = this.rewardedAd.mediationAdLoadCallback;
        // With no callback set, the error goes only to the log.
        if (mediationAdLoadCallback != null) {
            mediationAdLoadCallback.onFailure(adError);
        }
    }
}
