package com.inmobi.media;

// Stand-in for the internal class ub (shrunk name) of InMobi's SDK (com.inmobi.monetization:inmobi-ads): the SDK is not in
// the build; the calls the program makes do nothing and answer nothing.
public class ub {

    public static void a(ub p0, boolean p1, String p2) {}

    public static void b(ub p0, boolean p1, String p2) {}

    public static void a(ub p0, String p1, String p2, float p3, boolean p4) {}
}
