package com.inmobi.media;

// Stand-in for the internal class Up (shrunk name) of InMobi's SDK (com.inmobi.monetization:inmobi-ads): the SDK is not in
// the build; the calls the program makes do nothing and answer nothing.
public class Up {

    public static Object a(android.view.View p0, Mj p1) { return null; }

    public static Object b(android.view.View p0, Mj p1) { return null; }
}
