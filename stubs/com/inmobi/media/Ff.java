package com.inmobi.media;

// Stand-in for the internal class Ff (shrunk name) of InMobi's SDK (com.inmobi.monetization:inmobi-ads): the SDK is not in
// the build; the calls the program makes do nothing and answer nothing.
public class Ff {

    public static Object a(Ff p0, boolean p1) { return null; }

    public static Object b(Ff p0, boolean p1) { return null; }
}
