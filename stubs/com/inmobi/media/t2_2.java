package com.inmobi.media;

// Stand-in for the internal class t2_2 (shrunk name) of InMobi's SDK (com.inmobi.monetization:inmobi-ads): the SDK is not in
// the build; the calls the program makes do nothing and answer nothing.
public class t2_2 {

    public static void a(t2_2 p0) {}

    public static void b(t2_2 p0) {}

    public static void c(t2_2 p0) {}

    public static void d(t2_2 p0) {}

    public static Object e(t2_2 p0) { return null; }

    public static void f(t2_2 p0) {}
}
