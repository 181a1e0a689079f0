/*
 * Shows an AppLovin MAX app-open ad when a lifecycle owner starts, and sends load, display and
 * revenue events to AdEventLogger. onStart calls loadOrShowAd, which first checks AdShowLimiter
 * and SDK readiness. It then creates the MaxAppOpenAd on the first call, using the ad unit id from
 * RemoteConfig, and either shows the ad if it is ready or starts a load. A load only logs, so a
 * loaded ad is shown on the next onStart. Once an ad is displayed, hasShownAd stops all later
 * attempts by this instance.
 */
package org.telegram.advertisement.mediation.applovin;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;

import adtracking.AdEventLogger;
import adtracking.AdShowLimiter;

import org.telegram.messenger.AdSettings;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.RemoteConfig;

public class AppOpenAdManager implements DefaultLifecycleObserver, MaxAdListener, MaxAdRevenueListener {

    /**
     * Captured when the instance is built; used both to look up the SDK and to create the ad.
     */
    private Context context = ApplicationLoader.applicationContext;

    private MaxAppOpenAd appOpenAd;
    /**
     * Never cleared in this class, so after one display every later loadOrShowAd call returns at
     * once.
     */
    private boolean hasShownAd;

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        // The ad is not shown here; it waits until a later loadOrShowAd call finds it ready.
        AdEventLogger.getInstance().logLoad("appopen", true, -1, 0, null);
    }

    @Override
    public void onAdLoadFailed(String s, MaxError maxError) {
        AdEventLogger.getInstance().logLoad("appopen", false, -1, maxError.getCode(), maxError.getMessage());
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        AdEventLogger.getInstance().logDisplay("appopen",true, -1, maxAd.getNetworkName(), maxAd.getDspId(), 0, null);
        hasShownAd = true;
        // Counts the show under the same key 0 that loadOrShowAd checks against
        // AdSettings.appOpenAdLimit.
        AdShowLimiter.registerShow(0);
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        hasShownAd = true;
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {

    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        AdEventLogger.getInstance().logDisplay("appopen",false, -1, maxAd.getNetworkName(), maxAd.getDspId(), maxError.getCode(), maxError.getMessage());
        if (appOpenAd == null) return;
        // Starts a fresh load so a later onStart has an ad ready to show.
        appOpenAd.loadAd();
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        loadOrShowAd();
    }

    @Override
    public void onAdRevenuePaid(@NonNull MaxAd ad) {
        AdEventLogger.getInstance().logRevenue("appopen", -1, ad.getNetworkName(), "USD", ad.getRevenue(), ad.getRevenuePrecision());
    }

    public void loadOrShowAd() {
        // Guards run in order: the show limit, then whether an ad was already shown, then whether
        // the SDK is initialized, then whether an ad unit id is present.
        if(AdShowLimiter.getRemainingShows(0, AdSettings.appOpenAdLimit) == 0) return;
        if (hasShownAd ||
                !AppLovinSdk.getInstance(context).isInitialized())
            return;
        if (appOpenAd == null) {
            String adUnitId = RemoteConfig.getInstance().getString("tph_lov_app_open");
            // With no id configured, no ad object is created and the next call tries again.
            if (TextUtils.isEmpty(adUnitId)) return;
            appOpenAd = new MaxAppOpenAd(adUnitId, context);
            appOpenAd.setListener(this);
            appOpenAd.setRevenueListener(this);
        }
        if (appOpenAd.isReady()) appOpenAd.showAd();
        else appOpenAd.loadAd();
    }
}
