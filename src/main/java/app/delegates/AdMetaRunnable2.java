/*
 * Defers one of two static p2_2 calls until run() is invoked, passing the stored p2_2 object and
 * AdMetaInfo. Mode 0 calls b, and any other mode calls a.
 */
package app.delegates;

import com.inmobi.ads.AdMetaInfo;

public final class AdMetaRunnable2 implements java.lang.Runnable {
    public final int mode;
    public final com.inmobi.media.p2_2 delegate;
    public final AdMetaInfo adMetaInfo;

    public AdMetaRunnable2(com.inmobi.media.p2_2 target, AdMetaInfo adMetaInfo, int mode) {
        this.mode = mode;
        this.delegate = target;
        this.adMetaInfo = adMetaInfo;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: com.inmobi.media.p2_2.b(delegate, adMetaInfo); return;
            default: com.inmobi.media.p2_2.a(delegate, adMetaInfo);
        }
    }
}
