package com.inmobi.media;

// Stand-in for the internal class Y5 (shrunk name) of InMobi's SDK (com.inmobi.monetization:inmobi-ads): the SDK is not in
// the build; the calls the program makes do nothing and answer nothing.
public class Y5 {

    public static Object C() { return null; }

    public static Object D() { return null; }

    public static Object a() { return null; }

    public static Object b() { return null; }

    public static Object c() { return null; }

    public static Object d() { return null; }
}
