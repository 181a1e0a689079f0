package androidx.media3.common.util;

import android.content.Context;
import android.os.PowerManager;

import org.telegram.messenger.ApplicationLoader;

import java.util.concurrent.atomic.AtomicBoolean;

// Keeps a partial wake lock while playback is enabled and wants the device awake.
public final class WakeLockManager {
    private final WakeLockManagerInternal internal = new WakeLockManagerInternal(ApplicationLoader.applicationContext);

    // Applies enabled and stayAwake to the lock.
    public static void c(WakeLockManager manager, boolean enabled, boolean stayAwake) {
        manager.internal.updateWakeLock(enabled, stayAwake);
    }

    // Lets the lock go and marks done once it is released.
    public static void b(WakeLockManager manager, AtomicBoolean done) {
        WakeLockManagerInternal.a(manager.internal, done);
    }

    public static final class WakeLockManagerInternal {
        private final Context context;
        private PowerManager.WakeLock wakeLock;

        public WakeLockManagerInternal(Context context) {
            this.context = context;
        }

        public void updateWakeLock(boolean enabled, boolean stayAwake) {
            if (enabled && wakeLock == null) {
                // Without a context or power service, no lock is made and the call does nothing.
                PowerManager powerManager = context == null ? null : (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                if (powerManager == null) {
                    return;
                }
                // Not reference-counted, so repeated acquire() calls don't stack and one release()
                // lets the lock go.
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ExoPlayer:WakeLockManager");
                wakeLock.setReferenceCounted(false);
            }
            // Disabled before any lock was made, so there is nothing to release.
            if (wakeLock == null) {
                return;
            }
            if (enabled && stayAwake) {
                // Acquired with no timeout, so the lock is held until an update releases it.
                wakeLock.acquire();
            } else {
                wakeLock.release();
            }
        }

        public static void a(WakeLockManagerInternal internal, AtomicBoolean done) {
            // Releases the lock but keeps the object, so a later enable reuses it.
            internal.updateWakeLock(false, false);
            // done is set only after the release, so a waiter sees the lock already let go.
            done.set(true);
        }
    }
}
