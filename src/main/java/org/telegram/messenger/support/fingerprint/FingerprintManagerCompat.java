package org.telegram.messenger.support.fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

/**
 * Asks the system whether the device has a fingerprint sensor; before Android 6 there is none.
 */
public final class FingerprintManagerCompat {

    private final Context context;

    private FingerprintManagerCompat(Context context) {
        this.context = context;
    }

    public static FingerprintManagerCompat from(Context context) {
        return new FingerprintManagerCompat(context);
    }

    public boolean isHardwareDetected() {
        // FingerprintManager and getSystemService(Class) exist only from API 23, so the check must
        // come before either is touched.
        if (Build.VERSION.SDK_INT < 23) {
            return false;
        }
        FingerprintManager manager = context.getSystemService(FingerprintManager.class);
        // The service can be null on devices without the feature.
        return manager != null && manager.isHardwareDetected();
    }
}
