package com.inmobi.media;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiNative;

// Stand-in for an internal class of the InMobi SDK (com.inmobi.monetization:inmobi-ads): no network, so a
// loaded native ad is never handed on.
public class Hd {
    public static Object a(Hd hd, cf listener, AdMetaInfo info, InMobiNative ad) {
        return null;
    }

    public static Object a(Hd hd, InMobiNative ad) {
        return null;
    }

    public static Object b(Hd hd, InMobiNative ad) {
        return null;
    }

    public static Object c(Hd hd, InMobiNative ad) {
        return null;
    }

    public static Object d(Hd hd, InMobiNative ad) {
        return null;
    }

    public static Object e(Hd hd, InMobiNative ad) {
        return null;
    }

    public static Object f(Hd hd, InMobiNative ad) {
        return null;
    }

    public static Object g(Hd hd, InMobiNative ad) {
        return null;
    }

    public static Object h(Hd hd, InMobiNative ad) {
        return null;
    }
}
