package org.telegram.messenger;

/**
 * Bits of optional effects (256: the frosted blur behind the QR scanner's buttons, 0x40000: blur
 * effects of app/blur). They are set from outside (the server's config in the full program); none
 * is set here, so the plain drawing is used.
 */
public class FeatureFlags {
    public static volatile int flags;

    public static boolean isEnabled(int flag) {
        // flag is a mask, and any one of its bits being set counts; a flag of 0 is never enabled.
        return (flags & flag) != 0;
    }
}
