/*
 * Wraps one of two deferred calls as a no-argument Kotlin function. The constructor used fixes
 * mode and decides what the shared obj and extra fields hold. invoke() casts them back to that
 * constructor's parameter types and forwards them together with flag.
 */
package app.delegates;

import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.controllers.PublisherCallbacks;
import com.inmobi.media.Rn;

import org.xmlpull.v1.XmlPullParser;

import kotlin.jvm.functions.Function0;

public final class BannerSupplier implements Function0 {
    public final int mode;
    public final Object obj;
    public final Object extra;
    public final boolean flag;

    public BannerSupplier(InMobiBanner adObj, PublisherCallbacks callbacks, boolean flag) {
        mode = 1;
        this.obj = adObj;
        this.extra = callbacks;
        this.flag = flag;
    }

    public BannerSupplier(XmlPullParser parser, boolean flag, Rn rn) {
        mode = 0;
        this.obj = parser;
        this.flag = flag;
        this.extra = rn;

    }

    @Override
    public Object invoke() {
        // Only the parser constructor sets mode 0, and the banner constructor sets 1. Because both
        // constructors reuse obj and extra, the casts below depend on mode matching the
        // constructor; a mismatch throws ClassCastException.
        switch (mode) {
            case 0: {
                XmlPullParser parser = (XmlPullParser) obj;
                Rn rn = (Rn) extra;
                return Rn.a(parser, flag, rn);
            }
            default: {
                InMobiBanner adObj = (InMobiBanner) obj;
                PublisherCallbacks callbacks = (PublisherCallbacks) extra;
                return InMobiBanner.a(adObj, callbacks, flag);
            }
        }
    }
}
