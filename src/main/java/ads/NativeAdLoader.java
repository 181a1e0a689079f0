/*
 * Keeps one loader per account slot, each wrapping a NativeAdManager built for placement 9, and
 * gates every request on ad settings, show decisions and error cooldowns. preload fills the main
 * native cache for the selected account, releasing it and notifying observers when ads are
 * switched off, while the two media loaders check placement 12 and return whether the request was
 * accepted. removeAd destroys one cached ad and posts nativeAdsUpdated so lists showing ads
 * refresh.
 */
package ads;

import preload.PreloadCallback;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;

import app.ads.AdConfigManager;
import app.ads.AdSettings;
import app.ads.ListAdSettings;
import app.media.trim.MediaHelper;

import ads2.NativeAdManager;

import callbacks.NativeAdLoadListener;

import org.telegram.messenger.BuildVars;
import org.telegram.messenger.RemoteConfigManager;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.UserConfig;

public final class NativeAdLoader {

    /**
     * Two slots indexed by account number, so an account index outside 0 to 1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public final static NativeAdLoader[] instances = new NativeAdLoader[2];
    public NativeAdManager loader;

    public static NativeAdLoader getInstance(int currentAccount) {
        if (instances[currentAccount] == null) {
            NativeAdLoader instance = new NativeAdLoader();
            AdSettings settings = AdConfigManager.getSettings(9);
            // Missing or non-list settings give a preload count of 2; a configured 0 is raised to
            // 1, and any other value is read again from settings.
            int preloadCount = settings instanceof ListAdSettings ? ((ListAdSettings) settings).preloadCount : 2;
            if (preloadCount == 0) {
                preloadCount = 1;
            } else {
                AdSettings rereadSettings = AdConfigManager.getSettings(9);
                preloadCount = rereadSettings instanceof ListAdSettings ? ((ListAdSettings) rereadSettings).preloadCount : 2;
            }
            instance.loader = new NativeAdManager(9, 1, preloadCount);
            instances[currentAccount] = instance;
        }
        return instances[currentAccount];
    }

    public static int getPreloadCount() {
        // Placement 12 settings supply the media preload count, defaulting to 2 when absent or not
        // list settings.
        AdSettings settings = AdConfigManager.getSettings(12);
        return settings instanceof ListAdSettings lsettings ? lsettings.preloadCount : 2;
    }

    public static int getCacheSize() {
        AdSettings settings = AdConfigManager.getSettings(12);
        // Media cache size defaults to 5 under the same conditions.
        return settings instanceof ListAdSettings lsettings ? lsettings.cacheSize : 5;
    }

    public int getAdCount() {
        return loader != null ? loader.ads.size() : 0;
    }

    public void preload(Context context) {
        if (context == null || loader == null) {
            return;
        }

        // A request that has not finished yet blocks a new preload, so only one runs at a time.
        ads2.NativeAdRequestListener currentTask = loader.loader;
        if (currentTask != null && !currentTask.finished) {
            return;
        }

        // Uses the selected account, not a caller-supplied one, for both the decision and the
        // notification.
        int currentAccount = UserConfig.selectedAccount;
        // A zero decision releases cached ads and notifies observers so screens drop ads they
        // already show.
        if (MediaHelper.getAdShowDecision(9, currentAccount, true) == 0) {
            if (BuildVars.LOGS_ENABLED) {
            }
            NativeAdManager manager = this.loader;
            if (manager != null) {
                manager.release();
            }
            NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.nativeAdsUpdated);
            return;
        }

        if (MediaHelper.isInErrorCooldown(9)) {
            if (BuildVars.LOGS_ENABLED) {
            }
            return;
        }

        String adUnitId = RemoteConfigManager.getInstance().getString("tph_mob_ntv_main");
        // The main ad unit id from remote config is passed through without an empty check here.
        loader.loadAd(context, adUnitId, new PreloadCallback(14));
    }

    public boolean loadMedia(Context context, int currentAccount, NativeAdLoadListener chatNativeAdListener) {
        if (context == null || loader == null) {
            return false;
        }

        if (BuildVars.LOGS_ENABLED) {
        }

        if (MediaHelper.isInErrorCooldown(12)) {
            return false;
        }

        if (MediaHelper.getAdShowDecision(12, currentAccount, true) == 0) {
            return false;
        }

        String adUnitId = RemoteConfigManager.getInstance().getString("tph_mob_ntv_media");

        // Returns whatever the manager reports for the request; false comes earlier from a missing
        // context or loader, an active cooldown, or a zero decision.
        return loader.loadAd(context, adUnitId, chatNativeAdListener);
    }

    public boolean loadMediaWithCount(Context context, int currentAccount, int adCount, NativeAdLoadListener loadCallback) {
        if (context == null || loader == null) {
            return false;
        }

        if (BuildVars.LOGS_ENABLED) {
        }

        if (MediaHelper.isInErrorCooldown(12)) {
            return false;
        }

        if (MediaHelper.getAdShowDecision(12, currentAccount, true) == 0) {
            return false;
        }

        String adUnitId = RemoteConfigManager.getInstance().getString("tph_mob_ntv_media");

        // Same gates as loadMedia, with the requested ad count passed to loadAdAt.
        return loader.loadAdAt(context, adUnitId, adCount, loadCallback);
    }

    public void removeAd(int index) {
        if (loader == null) {
            return;
        }

        ArrayList<CachedNativeAd> ads = loader.ads;
        // Out-of-range or empty cases skip removal but still fall through to the notification.
        if (!ads.isEmpty() && index >= 0 && index < ads.size()) {
            CachedNativeAd cachedAd = ads.get(index);
            NativeAd nativeAd = (NativeAd) cachedAd.nativeAd;
            // The native ad is destroyed before the list entry is removed, so the removed entry
            // holds no live ad.
            nativeAd.destroy();
            ads.remove(index);
        }

        NotificationCenter.getInstance(UserConfig.selectedAccount).postNotificationName(NotificationCenter.nativeAdsUpdated);
    }
}
