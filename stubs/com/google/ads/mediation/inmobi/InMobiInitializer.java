// Stand-in for the InMobi mediation adapter's InMobiInitializer (com.google.ads.mediation:inmobi, not
// served here): the listener that hears whether the InMobi SDK started.
package com.google.ads.mediation.inmobi;

import com.google.android.gms.ads.AdError;

public class InMobiInitializer {

    public interface Listener {
        void onInitializeSuccess();

        void onInitializeError(AdError adError);
    }
}
