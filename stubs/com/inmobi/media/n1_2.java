package com.inmobi.media;

// Stand-in for the internal class n1_2 (shrunk name) of InMobi's SDK (com.inmobi.monetization:inmobi-ads): the SDK is not in
// the build; the calls the program makes do nothing and answer nothing.
public class n1_2 {

    public static Object a(n1_2 p0) { return null; }

    public static Object a(n1_2 p0, B6 p1) { return null; }

    public static void b(n1_2 p0) {}

    public static void c(n1_2 p0) {}

    public static Object d(n1_2 p0) { return null; }

    public static Object e(n1_2 p0) { return null; }
}
