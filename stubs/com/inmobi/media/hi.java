package com.inmobi.media;

// Stand-in for the internal class hi (shrunk name) of InMobi's SDK (com.inmobi.monetization:inmobi-ads): the SDK is not in
// the build; the calls the program makes do nothing and answer nothing.
public class hi {

    public static Object a() { return null; }

    public static Object a(String p0, String p1) { return null; }

    public static Object g() { return null; }
}
