// Stand-in for the InMobi mediation adapter's InMobiMediationAdapter (com.google.ads.mediation:inmobi,
// not served here): its log tag.
package com.google.ads.mediation.inmobi;

public class InMobiMediationAdapter {
    public static final String TAG = "InMobiMediationAdapter";
}
