package com.inmobi.media;

// Stand-in for the internal class De (shrunk name) of InMobi's SDK (com.inmobi.monetization:inmobi-ads): the SDK is not in
// the build; the calls the program makes do nothing and answer nothing.
public class De {

    public static Object a(De p0) { return null; }

    public static Object b(De p0) { return null; }
}
