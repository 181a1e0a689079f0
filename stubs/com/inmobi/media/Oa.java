package com.inmobi.media;

// Stand-in for the internal class Oa (shrunk name) of InMobi's SDK (com.inmobi.monetization:inmobi-ads): the SDK is not in
// the build; the calls the program makes do nothing and answer nothing.
public class Oa {

    public static Object a(Oa p0) { return null; }

    public static Object a(Oa p0, String p1) { return null; }
}
