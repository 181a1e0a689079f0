package com.inmobi.media;

// Stand-in for the internal class vf (shrunk name) of InMobi's SDK (com.inmobi.monetization:inmobi-ads): the SDK is not in
// the build; the calls the program makes do nothing and answer nothing.
public class vf {

    public static Object a(vf p0) { return null; }

    public static Object b(vf p0) { return null; }

    public static Object c(vf p0) { return null; }

    public static Object d(vf p0) { return null; }

    public static Object e(vf p0) { return null; }

    public static Object f(vf p0) { return null; }

    public static Object g(vf p0) { return null; }

    public static Object h(vf p0) { return null; }
}
