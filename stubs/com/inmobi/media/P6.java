package com.inmobi.media;

// Stand-in for the internal class P6 (shrunk name) of InMobi's SDK (com.inmobi.monetization:inmobi-ads): the SDK is not in
// the build; the calls the program makes do nothing and answer nothing.
public class P6 {

    public static Object a() { return null; }

    public static Object b() { return null; }

    public static Object c() { return null; }

    public static Object d() { return null; }

    public static Object e() { return null; }

    public static Object f() { return null; }
}
