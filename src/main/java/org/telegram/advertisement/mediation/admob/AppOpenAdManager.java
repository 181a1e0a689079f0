/*
 * Shows full-screen app open ads when the app returns to the foreground. The constructor registers
 * with the process lifecycle, so each onStart calls showAd. showAd checks the activity set through
 * setActivity, the remote and local settings and the count left from AdLimits. If an ad loaded
 * under four hours ago is held, it is shown. Otherwise one is requested and kept for a later
 * showAd call. The adShowing and loading flags are set here and cleared in the callbacks, and they
 * keep at most one load or display in progress.
 */
package org.telegram.advertisement.mediation.admob;

import adstats.AdEventLogger;
import adstats.AdLimits;

import adutils.PrecisionTypes;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

import org.telegram.messenger.RemoteSettings;
import org.telegram.messenger.AppSettings;
import org.telegram.messenger.AccountState;
import org.telegram.ui.LaunchActivity;

/**
 * Loads and shows app open ads.
 */
public class AppOpenAdManager implements DefaultLifecycleObserver {

    private final Context context;

    /**
     * Set by setActivity, which keeps only a LaunchActivity. While this is null, showAd does
     * nothing.
     */
    private LaunchActivity activity;

    /**
     * Keep track of the time an app open ad is loaded to ensure you don't show an expired ad.
     */
    private long loadTime;
    /**
     * True from show until dismissal or a failed show. While set, showAd returns early and
     * setActivity leaves the current activity unchanged.
     */
    private boolean adShowing;
    /**
     * True while a load request is outstanding. It blocks a second request until onAdLoaded or
     * onAdFailedToLoad clears it.
     */
    private boolean loading;

    private AppOpenAd appOpenAd;

    public AppOpenAdManager(Application application) {
        context = application;
        // Observing the process lifecycle makes onStart run each time the app as a whole comes to
        // the foreground, not once per activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Check if ad exists and can be shown.
     */
    private boolean isAdAvailable() {
        // An ad older than four hours counts as unavailable, so showAd loads a new one instead of
        // showing the stale one.
        return appOpenAd != null && isLoadedWithin(4);
    }

    private boolean isLoadedWithin(long hours) {
        // Check if ad was loaded within a certain number of hours.
        long dateDifference = (new Date()).getTime() - loadTime;
        long numMilliSecondsPerHour = 3600000;
        // Example: hours 4 gives a limit of 14,400,000 ms. An ad loaded 3 hours ago (10,800,000
        // ms) passes, and one loaded 5 hours ago fails.
        return (dateDifference < (numMilliSecondsPerHour * hours));
    }

    public void setActivity(Activity a) {
        // While an ad is showing, calls are ignored, so the activity the ad was shown on is kept
        // until the ad ends.
        if (adShowing) {
            return;
        }
        if (a instanceof LaunchActivity) {
            this.activity = (LaunchActivity) a;
        } else {
            this.activity = null;
        }
    }

    public void showAd() {
        if (activity == null) {
            return;
        }
        // Skips only when the remote type is 1 and the app setting and the activity both refuse.
        // With any other remote type, those two checks have no effect.
        if (RemoteSettings.getInstance().getInt("tph_app_open_type") == 1 && !AppSettings.isAppOpenAdEnabled() && !activity.allowsAppOpenAd()) {
            return;
        }
        int autoPush = AdLimits.getRemaining(0, AccountState.currentAccount);
        // Only a result of exactly zero for slot 0 and the current account stops here.
        if (autoPush == 0) {
            return;
        }
        if (adShowing || loading) {
            return;
        }
        if (isAdAvailable()) {
            // Set before show so that a repeated onStart cannot show the same ad twice.
            adShowing = true;
            appOpenAd.show(activity);
        } else {
            // No ad ready yet, so load one.
            String adId = RemoteSettings.getInstance().getString("tph_mob_app_open");
            // Without a remote ad unit id no request is made, and loading stays false.
            if (TextUtils.isEmpty(adId)) {
                return;
            }
            // This branch only loads the ad. It is shown by the next showAd call that finds it
            // available, such as a later onStart.
            loading = true;
            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(
                    context,
                    adId,
                    request,
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            AdEventLogger.getInstance().logLoad("appopen", true, -1, 0, null);
                            loading = false;
                            // Starts the four-hour validity window that isAdAvailable checks.
                            loadTime = (new Date()).getTime();
                            appOpenAd = ad;
                            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Dropping the ad after dismissal means each loaded ad is
                                    // shown at most once.
                                    appOpenAd = null;
                                    adShowing = false;
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    String network = appOpenAd.getResponseInfo().getLoadedAdapterResponseInfo() != null ?
                                            appOpenAd.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceName() : "-";
                                    AdEventLogger.getInstance().logShow("appopen", false, -1,
                                            network, null, adError.getCode(), adError.getMessage());
                                    appOpenAd = null;
                                    adShowing = false;
                                    // The ad is dropped before this call, so showAd requests a new
                                    // ad rather than retrying the failed one.
                                    showAd();
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    String network = appOpenAd.getResponseInfo().getLoadedAdapterResponseInfo() != null ?
                                            appOpenAd.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceName() : "-";
                                    AdEventLogger.getInstance().logShow("appopen", true, -1,
                                            network, null, 0, null);
                                    // Counts the display against slot 0, the same slot whose
                                    // remaining count showAd reads.
                                    AdLimits.registerShown(0);
                                }
                            });
                            appOpenAd.setOnPaidEventListener(this::onPaidEvent);
                        }

                        private void onPaidEvent(AdValue adValue) {
                            String network = appOpenAd.getResponseInfo().getLoadedAdapterResponseInfo() != null ?
                                    appOpenAd.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceName() : "-";
                            AdEventLogger.getInstance().logPaid("appopen", -1, network,
                                    adValue.getCurrencyCode(), adValue.getValueMicros() / 1e6, PrecisionTypes.toLabel(adValue.getPrecisionType()));
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            AdEventLogger.getInstance().logLoad("appopen", false, -1, loadAdError.getCode(), loadAdError.getMessage());
                            // Only the flag is cleared and no retry is made, so the next load
                            // waits for another showAd call.
                            loading = false;
                        }
                    });
        }
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        // Each return of the app to the foreground tries to show an ad or load one.
        showAd();
    }
}
