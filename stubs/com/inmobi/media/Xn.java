package com.inmobi.media;

// Stand-in for the internal class Xn (shrunk name) of InMobi's SDK (com.inmobi.monetization:inmobi-ads): the SDK is not in
// the build; the calls the program makes do nothing and answer nothing.
public class Xn {

    public static Object a(Xn p0) { return null; }

    public static Object b(Xn p0) { return null; }

    public static Object c(Xn p0) { return null; }

    public static Object d(Xn p0) { return null; }

    public static Object e(Xn p0) { return null; }

    public static Object f(Xn p0) { return null; }

    public static Object g(Xn p0) { return null; }

    public static Object h(Xn p0) { return null; }

    public static Object i(Xn p0) { return null; }

    public static Object j(Xn p0) { return null; }

    public static Object k(Xn p0) { return null; }

    public static Object l(Xn p0) { return null; }

    public static Object m(Xn p0) { return null; }

    public static Object n(Xn p0) { return null; }

    public static Object o(Xn p0) { return null; }
}
