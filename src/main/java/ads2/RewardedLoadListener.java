/*
 * Handles the outcome of a rewarded ad load for a RewardedAdController. A failure dismisses the
 * dialog, resets the controller and notifies its listener. A success is kept only while the
 * controller is still loading. A kept ad is configured and shown at once when an activity is set.
 */
package ads2;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;

import app.components.AdAnalytics;

public final class RewardedLoadListener extends RewardedAdLoadCallback {

    public final RewardedAdController controller;

    public RewardedLoadListener(RewardedAdController controller) {
        this.controller = controller;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError adError) {
        AdAnalytics.logAdLoadResult(controller.placementName(), 536870912,
                adError.getCode(), adError.getMessage(), false);
        // Dismissal errors are swallowed so reset and the listener call still happen.
        try {
            if (controller.dialog != null) {
                controller.dialog.dismiss();
            }
        } catch (Exception ignore) {
        }
        controller.reset();
        if (controller.listener != null) {
            controller.listener.onAdFailed();
        }
    }

    @Override
    public final void onAdLoaded(RewardedAd rewardedAd) {
        AdAnalytics.logAdLoadResult(controller.placementName(), 536870912, 0, null, true);

        // A load that completes after the controller stopped loading, for example after reset, is
        // logged but neither stored nor shown.
        if (!controller.isLoading) {
            return;
        }
        try {
            if (controller.dialog != null) {
                controller.dialog.dismiss();
            }
        } catch (Exception ignore) {
        }

        System.currentTimeMillis();
        controller.isReady = true;
        controller.isLoading = false;
        controller.rewardedAd = rewardedAd;

        // Custom verification data is attached before the show below, so server-side verification
        // for this ad's reward carries it.
        if (controller.customData != null) {
            ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
                    .setCustomData(controller.customData)
                    .build();
            controller.rewardedAd.setServerSideVerificationOptions(options);
        }

        controller.rewardedAd.setFullScreenContentCallback(new FullScreenCallback(controller, 2));

        controller.rewardedAd.setOnPaidEventListener(new androidx.media3.common.lpt6(this, 20));

        // isReady and rewardedAd were just set, so the show depends only on whether an activity
        // has been supplied; without one the ad waits with isReady true.
        if (controller.isReady && controller.activity != null && controller.rewardedAd != null) {
            controller.rewardedAd.show(controller.activity, new androidx.media3.common.lpt6(controller, 19));
        }
    }
}
