// Stand-in for the AppLovin SDK's AppLovinPrivacySettings (ad network SDK, not rebuilt): keeps the
// consent flag it is given.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinPrivacySettings {

    private static boolean hasUserConsent;

    public static void setHasUserConsent(boolean consent, Context context) {
        hasUserConsent = consent;
    }

    public static boolean hasUserConsent(Context context) {
        return hasUserConsent;
    }
}
