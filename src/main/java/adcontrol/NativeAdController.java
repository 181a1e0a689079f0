/*
 * Shares one lazily created controller that owns a NativeAdManager for ad type 10. startLoading
 * checks the error cooldown and the show decision for that type, then gives the remotely
 * configured ad unit id to the manager.
 */
package adcontrol;

import android.content.Context;

import ads2.NativeAdManager;
import app.media.trim.MediaHelper;
import callbacks.NativeAdLoadListener;

import org.telegram.messenger.RemoteConfigManager;
import org.telegram.messenger.UserConfig;

/**
 * Holds the native-ad manager of the top-panel banner (type 10, "native_top_panel") and starts
 * its loads when the remote ad config lets the placement show.
 */
public final class NativeAdController {
    private static NativeAdController instance;

    /**
     * Typed as Object, so every use casts it back to NativeAdManager; the account is read once,
     * when the controller is first built.
     */
    public Object manager = new NativeAdManager(10, UserConfig.selectedAccount, 1);

    public static NativeAdController getInstance() {
        if (instance == null) {
            instance = new NativeAdController();
        }
        return instance;
    }

    // True when a load has started; listener hears the result.
    public boolean startLoading(Context context, NativeAdLoadListener listener) {
        // A cooldown for type 10 or a show decision of 0 returns false before the ad unit id is
        // read.
        if (MediaHelper.isInErrorCooldown(10) || MediaHelper.getAdShowDecision(10, UserConfig.selectedAccount, true) == 0) {
            return false;
        }
        String adUnitId = RemoteConfigManager.getInstance().getString("tph_mob_ntv_main");
        return ((NativeAdManager) manager).loadAd(context, adUnitId, listener);
    }
}
