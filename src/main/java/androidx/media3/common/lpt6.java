package androidx.media3.common;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import ads2.AppOpenLoadCallback;
import ads2.InterstitialLoadCallback;
import ads2.RewardedAdController;
import ads2.RewardedLoadListener;
import app.components.AdAnalytics;

/**
 * Ad event listener; kind selects the owner: 17 an app-open load, 18 an interstitial load and 20 a
 * rewarded load (paid events are logged as revenue), 19 a RewardedAdController (reward earned).
 */
public final class lpt6 implements OnPaidEventListener, OnUserEarnedRewardListener {

    public final Object owner;
    public final int kind;

    public lpt6(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onPaidEvent(AdValue adValue) {
        String format;
        int placement;
        // Kind 19 and any unknown kind log no revenue.
        switch (kind) {
            case 17:
                format = "appopen";
                // App-open revenue is logged with placement -1.
                placement = -1;
                break;
            case 18: {
                InterstitialLoadCallback callback = (InterstitialLoadCallback) owner;
                format = callback.state.getPlacement();
                placement = callback.state.placement;
                break;
            }
            case 20:
                format = ((RewardedLoadListener) owner).controller.placementName();
                // Rewarded revenue always logs placement 536870912, which is 1 << 29.
                placement = 536870912;
                break;
            default:
                return;
        }
        // The value is in micros of the currency, e.g. 1500 for 0.0015. The precision type is
        // passed as its number in text.
        AdAnalytics.logAdShowRevenue(format, placement, "", adValue.getCurrencyCode(), adValue.getValueMicros(), String.valueOf(adValue.getPrecisionType()));
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        // Other kinds ignore the reward. Only the flag is set here.
        if (kind == 19) {
            ((RewardedAdController) owner).rewardEarned = true;
        }
    }
}
