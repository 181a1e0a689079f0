// Stand-in for the InMobi mediation adapter's InMobiConsent (ad network SDK, not rebuilt): keeps the
// consent object it is given.
package com.google.ads.mediation.inmobi;

import org.json.JSONObject;

public final class InMobiConsent {

    private static JSONObject consentObj;

    public static void updateGDPRConsent(JSONObject consent) {
        consentObj = consent;
    }

    public static JSONObject getConsentObj() {
        return consentObj;
    }
}
