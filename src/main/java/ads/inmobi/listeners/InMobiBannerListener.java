/*
 * Starts a waterfall banner load once the InMobi initializer reports back. The banner, context,
 * size and configuration are stored at construction so the later callback can reach them. On
 * success they are handed to the banner's loadAd; on failure the error is logged and reported
 * through the banner's load callback.
 */
package ads.inmobi.listeners;

import android.content.Context;
import android.util.Log;

import com.google.ads.mediation.inmobi.InMobiInitializer;
import com.google.ads.mediation.inmobi.InMobiMediationAdapter;
import com.google.ads.mediation.inmobi.waterfall.InMobiWaterfallBannerAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;

public final class InMobiBannerListener implements InMobiInitializer.Listener {

    public final InMobiWaterfallBannerAd bannerAd;

    public final Context context;

    public final AdSize adSize;

    public final MediationBannerAdConfiguration configuration;

    public InMobiBannerListener(
            InMobiWaterfallBannerAd inMobiWaterfallBannerAd,
            Context context,
            AdSize adSize,
            MediationBannerAdConfiguration mediationBannerAdConfiguration) {
        this.bannerAd = inMobiWaterfallBannerAd;
        this.context = context;
        this.adSize = adSize;
        this.configuration = mediationBannerAdConfiguration;
    }

    @Override
    public final void onInitializeSuccess() {
        // Runs only after initialization succeeds, so the load never starts before the SDK is
        // ready.
        this.bannerAd.loadAd(this.context, this.adSize, this.configuration);
    }

    @Override
    public final void onInitializeError(AdError adError) {
        Log.w(InMobiMediationAdapter.TAG, adError.toString());
        // Expects the banner's load callback to be set already; the initializer's error is passed
        // on unchanged, so the caller sees why the load never started.
        this.bannerAd.mediationAdLoadCallback.onFailure(adError);
    }
}
