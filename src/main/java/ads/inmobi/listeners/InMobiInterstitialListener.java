/*
 * Starts a waterfall interstitial load once the InMobi initializer reports back. The ad, context
 * and configuration are stored at construction for that later callback. Success forwards them to
 * the ad's loadAd, and failure logs the error and reports it through the ad's load callback if one
 * is set.
 */
package ads.inmobi.listeners;

import android.content.Context;
import android.util.Log;

import com.google.ads.mediation.inmobi.InMobiInitializer;
import com.google.ads.mediation.inmobi.InMobiMediationAdapter;
import com.google.ads.mediation.inmobi.waterfall.InMobiWaterfallInterstitialAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;

public final class InMobiInterstitialListener implements InMobiInitializer.Listener {

    public final InMobiWaterfallInterstitialAd interstitialAd;

    public final Context context;

    public final MediationInterstitialAdConfiguration configuration;

    public InMobiInterstitialListener(
            InMobiWaterfallInterstitialAd inMobiWaterfallInterstitialAd,
            Context context,
            MediationInterstitialAdConfiguration mediationInterstitialAdConfiguration) {
        this.interstitialAd = inMobiWaterfallInterstitialAd;
        this.context = context;
        this.configuration = mediationInterstitialAdConfiguration;
    }

    @Override
    public final void onInitializeSuccess() {
        // Loading is started only from here, so it always follows a successful initialization.
        this.interstitialAd.loadAd(this.context, this.configuration);
    }

    @Override
    public final void onInitializeError(AdError adError) {
        Log.w(InMobiMediationAdapter.TAG, adError.toString());
        // The callback is read into a local once, so the null check and the call below use the
        // same reference.
        MediationAdLoadCallback mediationAdLoadCallback = this.interstitialAd.mediationAdLoadCallback;
        // With no callback set, the failure is only logged and nobody is told.
        if (mediationAdLoadCallback != null) {
            mediationAdLoadCallback.onFailure(adError);
        }
    }
}
