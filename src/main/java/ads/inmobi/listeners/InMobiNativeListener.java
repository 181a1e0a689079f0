/*
 * Starts a waterfall native ad load once the InMobi initializer reports back, passing the stored
 * context and placement id on success. On failure it logs the error and reports it through the
 * ad's load callback when one is set.
 */
package ads.inmobi.listeners;

import android.content.Context;
import android.util.Log;

import com.google.ads.mediation.inmobi.InMobiInitializer;
import com.google.ads.mediation.inmobi.InMobiMediationAdapter;
import com.google.ads.mediation.inmobi.waterfall.InMobiWaterfallNativeAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;

public final class InMobiNativeListener implements InMobiInitializer.Listener {

    public final InMobiWaterfallNativeAd nativeAd;

    public final Context context;

    /**
     * Passed unchanged to loadAd and not checked here.
     */
    public final long placementId;

    public InMobiNativeListener(
            InMobiWaterfallNativeAd inMobiWaterfallNativeAd,
            Context context,
            long placementId) {
        this.nativeAd = inMobiWaterfallNativeAd;
        this.context = context;
        this.placementId = placementId;
    }

    @Override
    public final void onInitializeSuccess() {
        // Loading waits for this callback, so it only happens after initialization succeeds.
        this.nativeAd.loadAd(this.context, this.placementId);
    }

    @Override
    public final void onInitializeError(AdError adError) {
        Log.w(InMobiMediationAdapter.TAG, adError.toString());
        MediationAdLoadCallback mediationAdLoadCallback = this.nativeAd.mediationAdLoadCallback;
        // A missing callback leaves the failure visible only in the log.
        if (mediationAdLoadCallback != null) {
            mediationAdLoadCallback.onFailure(adError);
        }
    }
}
