/*
 * Routes full-screen ad events for three kinds of owner: kind 0 is an app-open load callback, kind
 * 1 an InterstitialState, and any other kind a RewardedAdController. Show and show-failure events
 * are logged to AdAnalytics with the ad source name, or "-" when none is known. After logging, the
 * owner's ad state is cleared and its listener, if any, is told. For app-open ads, a show failure
 * also starts a new load right away.
 */
package ads2;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.components.AdAnalytics;
import app.media.trim.MediaHelper;

public final class FullScreenCallback extends FullScreenContentCallback {

    /**
     * Picks the owner class; a kind that doesn't match owner's class throws ClassCastException on
     * the first event.
     */
    public final int kind;
    /**
     * For kind 0 this is the AppOpenLoadCallback, whose owner field leads to the manager.
     */
    public final Object owner;

    public FullScreenCallback(Object owner, int kind) {
        super();
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        switch (kind) {
            case 0: {
                // After an app-open ad is dismissed, the spent ad is dropped and isShowing is
                // cleared, so the next onStart loads a new one.
                AppOpenAdManager aoam = ((AppOpenLoadCallback) owner).owner;
                aoam.appOpenAd = null;
                aoam.isShowing = false;
                return;
            }
            case 1: {
                InterstitialState interstitial = (InterstitialState) owner;
                interstitial.reset();
                if (interstitial.listener != null) {
                    interstitial.listener.onAdDismissed();
                }
                return;
            }
            default: {
                RewardedAdController rac = (RewardedAdController) owner;
                if (rac.listener != null) {
                    // The listener learns whether a reward was earned; RewardedAdController.reset
                    // leaves rewardEarned unchanged, so the order against reset does not change
                    // this value.
                    rac.listener.onAdClosed(rac.rewardEarned);
                }
                rac.reset();
            }
        }
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        switch (kind) {
            case 0: {
                AppOpenAdManager aoam = ((AppOpenLoadCallback) owner).owner;
                String adSourceName = "-";
                // The source name is read before appOpenAd is cleared below, as afterwards there
                // is nothing to read it from.
                if (aoam.appOpenAd != null && aoam.appOpenAd.getResponseInfo().getLoadedAdapterResponseInfo() != null) {
                    adSourceName = aoam.appOpenAd.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceName();
                }
                AdAnalytics.logAdShowResult(-1, "appopen", adSourceName, adError.getMessage(), false,
                        adError.getCode());
                aoam.appOpenAd = null;
                aoam.isShowing = false;
                // A failed show starts a replacement load at once, while a dismissal only clears
                // the ad.
                aoam.loadAd();
                return;
            }
            case 1: {
                InterstitialState interstitial = (InterstitialState) owner;
                String adSourceName = "-";
                if (interstitial.interstitialAd != null
                        && interstitial.interstitialAd.getResponseInfo().getLoadedAdapterResponseInfo() != null) {
                    adSourceName = interstitial.interstitialAd.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceName();
                }
                AdAnalytics.logAdShowResult(interstitial.currentAccount, interstitial.getPlacement(), adSourceName,
                        adError.getMessage(), false, adError.getCode());
                interstitial.reset();
                if (interstitial.listener != null) {
                    interstitial.listener.onAdFailed();
                }
                return;
            }
            default: {
                RewardedAdController rac = (RewardedAdController) owner;
                String adSourceName = "-";
                if (rac.rewardedAd != null && rac.rewardedAd.getResponseInfo().getLoadedAdapterResponseInfo() != null) {
                    adSourceName = rac.rewardedAd.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceName();
                }
                AdAnalytics.logAdShowResult(536870912, rac.placementName(), adSourceName, adError.getMessage(),
                        false, adError.getCode());
                // Reset runs before the listener, so the listener sees no rewardedAd and both
                // isReady and isLoading false.
                rac.reset();
                if (rac.listener != null) {
                    rac.listener.onAdFailed();
                }
            }
        }
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        switch (kind) {
            case 0: {
                AppOpenAdManager aoam = ((AppOpenLoadCallback) owner).owner;
                String adSourceName = "-";
                if (aoam.appOpenAd != null && aoam.appOpenAd.getResponseInfo().getLoadedAdapterResponseInfo() != null) {
                    adSourceName = aoam.appOpenAd.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceName();
                }
                // This branch only logs and records the show; isShowing is left unchanged here.
                AdAnalytics.logAdShowResult(-1, "appopen", adSourceName, null, true, 0);
                MediaHelper.recordAdShown(0);
                return;
            }
            case 1: {
                InterstitialState interstitial = (InterstitialState) owner;
                String adSourceName = "-";
                if (interstitial.interstitialAd != null
                        && interstitial.interstitialAd.getResponseInfo().getLoadedAdapterResponseInfo() != null) {
                    adSourceName = interstitial.interstitialAd.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceName();
                }
                AdAnalytics.logAdShowResult(interstitial.currentAccount, interstitial.getPlacement(), adSourceName,
                        null, true, 0);
                interstitial.reset();
                if (interstitial.listener != null) {
                    interstitial.listener.onAdShown();
                }
                return;
            }
            default: {
                RewardedAdController rac = (RewardedAdController) owner;
                String adSourceName = "-";
                if (rac.rewardedAd != null && rac.rewardedAd.getResponseInfo().getLoadedAdapterResponseInfo() != null) {
                    adSourceName = rac.rewardedAd.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceName();
                }
                AdAnalytics.logAdShowResult(536870912, rac.placementName(), adSourceName, null, true, 0);
                // Reset runs as soon as the ad appears, so rewardedAd is null and isReady false
                // while it is still on screen, and the later dismissal logs a second destroy event
                // when it resets again.
                rac.reset();
            }
        }
    }
}
