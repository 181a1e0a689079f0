/*
 * Holds the state of one rewarded ad placement: the ad unit key read from remote config, the
 * loaded ad, loading and readiness flags, and an optional AlertDialog. RewardedLoadListener fills
 * it in on load, and FullScreenCallback kind 2 resets it when the ad shows, fails to show or is
 * dismissed.
 */
package ads2;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.rewarded.RewardedAd;

import app.components.AdAnalytics;
import listeners.AdEventListener;
import org.telegram.messenger.RemoteConfigManager;
import org.telegram.ui.ActionBar.AlertDialog;

public final class RewardedAdController {

    public final Context context;
    public final int placementType;
    public final String adUnitKey;
    public AdEventListener listener;
    public RewardedAd rewardedAd;
    public boolean isReady;
    public boolean isLoading;
    public Activity activity;
    public boolean rewardEarned;
    public int retryCount;
    public String customData;
    public AlertDialog dialog;

    public RewardedAdController(Context context, int placementType, boolean showDialog) {
        this.context = context;
        this.placementType = placementType;
        // placement type 1 is the game placement
        if (placementType == 1) {
            adUnitKey = RemoteConfigManager.getInstance().getString("tph_mob_rewarded_game");
        } else {
            adUnitKey = RemoteConfigManager.getInstance().getString("tph_mob_rewarded");
        }
        listener = null;
        // Without showDialog, dialog stays null and the load listener skips dismissing it.
        if (showDialog) {
            dialog = new AlertDialog(context, 3, null);
            dialog.setOnCancelListener(new DialogCancelListener(this, 1));
        }
    }

    public final String placementName() {
        // Any type other than 1 uses the plain "rewarded" name, matching the key chosen in the
        // constructor.
        if (placementType == 1) return "rewarded_game";
        return "rewarded";
    }

    /**
     * Clears only the ad and the two flags and logs the destruction; listener, activity,
     * customData and rewardEarned survive for the next load.
     */
    public final void reset() {
        AdAnalytics.logAdDestroyed(536870912, placementName());
        rewardedAd = null;
        isReady = false;
        isLoading = false;
    }
}
