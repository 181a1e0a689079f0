/*
 * Answers the end of a native-ad preload by refreshing the ad lists through a notification.
 */
package preload;

import ads.CachedNativeAd;
import callbacks.NativeAdLoadListener;

import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.UserConfig;

/**
 * Listener of a preload into the native-ad cache: a loaded ad is in the cache, so the lists that
 * show cached ads are told; a failed load leaves them as they are.
 */
public final class PreloadCallback implements NativeAdLoadListener {
    public final int kind;

    public PreloadCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onAdFailedToLoad() {
    }

    @Override
    public void onAdLoaded(CachedNativeAd ad) {
        // Only the selected account's notification center is told, and the loaded ad itself is not
        // used here.
        NotificationCenter.getInstance(UserConfig.selectedAccount).postNotificationName(NotificationCenter.nativeAdsUpdated);
    }
}
