/*
 * Wraps a loaded NativeAd with its creation time and judges staleness by two windows: a remotely
 * configured one counted from lastValidatedTime, and a fixed 24-hour one counted from creation.
 */
package ads;

import com.google.android.gms.ads.nativead.NativeAd;

import org.telegram.messenger.RemoteConfigManager;

// Wrapper
public final class CachedNativeAd {
    public final Object nativeAd;
    public boolean hasExpiry;
    public long lastValidatedTime;

    public final long createdAt;

    public CachedNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        createdAt = System.currentTimeMillis();
    }

    public final boolean isExpired() {
        if (hasExpiry && lastValidatedTime > 0) {
            long now = System.currentTimeMillis();
            // The config value is multiplied by 1000, so it counts seconds; e.g. 1800 gives a
            // window of 1,800,000 ms.
            long nativeExpireDuration = 1000L * RemoteConfigManager.getInstance().getInt("tph_native_expire");
            if (now > lastValidatedTime + nativeExpireDuration)
                return true;
        }

        return System.currentTimeMillis() > createdAt + 86_400_000; // 24h
    }
}
