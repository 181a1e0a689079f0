package com.inmobi.media;

// Stand-in for the internal class Rk (shrunk name) of InMobi's SDK (com.inmobi.monetization:inmobi-ads): the SDK is not in
// the build; the calls the program makes do nothing and answer nothing.
public class Rk {

    public static Object a(Rk p0) { return null; }

    public static Object b(Rk p0) { return null; }

    public static Object c(Rk p0) { return null; }

    public static Object d(Rk p0) { return null; }

    public static Object e(Rk p0) { return null; }

    public static Object f(Rk p0) { return null; }

    public static Object g(Rk p0) { return null; }

    public static Object h(Rk p0) { return null; }

    public static Object i(Rk p0) { return null; }

    public static Object j(Rk p0) { return null; }

    public static Object k(Rk p0) { return null; }

    public static Object l(Rk p0) { return null; }

    public static Object m(Rk p0) { return null; }

    public static Object n(Rk p0) { return null; }

    public static Object o(Rk p0) { return null; }

    public static Object p(Rk p0) { return null; }

    public static Object q(Rk p0) { return null; }

    public static Object r(Rk p0) { return null; }

    public static Object s(Rk p0) { return null; }
}
