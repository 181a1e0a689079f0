package androidx.media3.common.util;

import android.content.Context;
import android.net.wifi.WifiManager;

import org.telegram.messenger.ApplicationLoader;

import java.util.concurrent.atomic.AtomicBoolean;

// Keeps a high-performance wifi lock while network playback is enabled and wants wifi awake.
public final class WifiLockManager {
    private final WifiLockManagerInternal internal = new WifiLockManagerInternal(ApplicationLoader.applicationContext);

    // Applies enabled and stayAwake to the lock.
    public static void c(WifiLockManager manager, boolean enabled, boolean stayAwake) {
        manager.internal.updateWifiLock(enabled, stayAwake);
    }

    // Lets the lock go and marks done once it is released.
    public static void b(WifiLockManager manager, AtomicBoolean done) {
        WifiLockManagerInternal.a(manager.internal, done);
    }

    public static final class WifiLockManagerInternal {
        private final Context context;
        private WifiManager.WifiLock wifiLock;

        public WifiLockManagerInternal(Context context) {
            this.context = context;
        }

        public void updateWifiLock(boolean enabled, boolean stayAwake) {
            if (enabled && wifiLock == null) {
                // Without a context or wifi service, no lock is made. The service is taken from
                // the application context.
                WifiManager wifiManager = context == null ? null : (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifiManager == null) {
                    return;
                }
                // Not reference-counted, so repeated acquire() calls don't stack and one release()
                // lets the lock go.
                wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "ExoPlayer:WifiLockManager");
                wifiLock.setReferenceCounted(false);
            }
            // Disabled before any lock was made, so there is nothing to release.
            if (wifiLock == null) {
                return;
            }
            if (enabled && stayAwake) {
                // Acquired with no timeout, so the lock is held until an update releases it.
                wifiLock.acquire();
            } else {
                wifiLock.release();
            }
        }

        public static void a(WifiLockManagerInternal internal, AtomicBoolean done) {
            // Releases the lock but keeps the object, so a later enable reuses it.
            internal.updateWifiLock(false, false);
            // done is set only after the release, so a waiter sees the lock already let go.
            done.set(true);
        }
    }
}
