package com.inmobi.media;

// Stand-in for the internal class ib (shrunk name) of InMobi's SDK (com.inmobi.monetization:inmobi-ads): the SDK is not in
// the build; the calls the program makes do nothing and answer nothing.
public class ib {

    public static void a(ib p0) {}

    public static void b(ib p0) {}

    public static void c(ib p0) {}

    public static Object d(ib p0) { return null; }

    public static void e(ib p0) {}
}
