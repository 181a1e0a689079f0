package com.inmobi.ads;

// Stand-in for InMobiBanner (with the shrunk names of its members that the program calls) of InMobi's SDK (com.inmobi.monetization:inmobi-ads): the SDK is not in
// the build; the calls the program makes do nothing and answer nothing.
public class InMobiBanner {

    public static Object a(InMobiBanner p0, com.inmobi.ads.controllers.PublisherCallbacks p1, boolean p2) { return null; }

    public static Object e() { return null; }
}
