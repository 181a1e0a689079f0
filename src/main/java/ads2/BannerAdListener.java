/*
 * Listens to a banner's ad events and logs each load result under the banner's type. It hands the
 * UI work for each load result to a BannerRunnable on the UI thread and logs impressions with the
 * ad source name.
 */
package ads2;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import app.components.AdAnalytics;
import storage.DataStorage;
import org.telegram.messenger.AndroidUtilities;

public final class BannerAdListener extends AdListener {

    public final BannerAdView banner;
    public final int slot;

    public BannerAdListener(BannerAdView banner, int slot) {
        super();
        this.banner = banner;
        this.slot = slot;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError adError) {
        AdAnalytics.logAdLoadResult("banner", banner.type, adError.getCode(), adError.getMessage(), false);
        // A failure that arrives after the banner stopped loading is only logged: no failure is
        // recorded and no retry is scheduled.
        if (!banner.loading) {
            return;
        }
        DataStorage.recordAdFailed(slot);
        AndroidUtilities.runOnUIThread(new BannerRunnable(this, 0));
    }

    @Override
    public final void onAdImpression() {
        // Falls back to "-" when there is no refresh view, no response info or no loaded adapter.
        String adSourceName = "-";
        if (banner.refreshView != null
                && banner.refreshView.getResponseInfo() != null
                && banner.refreshView.getResponseInfo().getLoadedAdapterResponseInfo() != null) {
            adSourceName = banner.refreshView.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceName();
        }
        AdAnalytics.logAdShowResult(banner.type, "banner", adSourceName, null, true, 0);
    }

    @Override
    public final void onAdLoaded() {
        AdAnalytics.logAdLoadResult("banner", banner.type, 0, null, true);
        // Unlike a failure, a successful load is handed on whatever the loading flag says;
        // BannerRunnable checks idle instead.
        AndroidUtilities.runOnUIThread(new BannerRunnable(this, 1));
    }
}
