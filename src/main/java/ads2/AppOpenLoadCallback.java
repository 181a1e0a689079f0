/*
 * Receives the result of an app-open ad load for an AppOpenAdManager and logs it to AdAnalytics.
 * The manager's isLoading flag is cleared whether the load succeeds or fails. On success the
 * callback stores the ad with its load time and attaches the show and paid-event callbacks.
 */
package ads2;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.components.AdAnalytics;

import java.util.Date;

public final class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {

    public final AppOpenAdManager owner;

    public AppOpenLoadCallback(AppOpenAdManager owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onAdLoaded(AppOpenAd appOpenAd) {
        AdAnalytics.logAdLoadResult("appopen", -1, 0, null, true);

        owner.isLoading = false;
        // Wall-clock milliseconds at the moment of loading, kept on the manager next to the ad.
        owner.loadTime = (new Date()).getTime();
        owner.appOpenAd = appOpenAd;
        // This callback is passed as the owner, not the manager, because FullScreenCallback kind 0
        // reaches the manager through this object's owner field.
        owner.appOpenAd.setFullScreenContentCallback(new FullScreenCallback(this, 0));
        owner.appOpenAd.setOnPaidEventListener(new androidx.media3.common.lpt6(this, 17));
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        AdAnalytics.logAdLoadResult("appopen", -1, loadAdError.getCode(), loadAdError.getMessage(), false);
        owner.isLoading = false;
    }
}
