package com.inmobi.media;

// Stand-in for the internal class Fi (shrunk name) of InMobi's SDK (com.inmobi.monetization:inmobi-ads): the SDK is not in
// the build; the calls the program makes do nothing and answer nothing.
public class Fi {

    public static Object a(Fi p0, Ai p1) { return null; }

    public static Object a(Fi p0, qi p1) { return null; }

    public static void a(kotlin.jvm.functions.Function1 p0, Fi p1) {}

    public static void b(kotlin.jvm.functions.Function1 p0, Fi p1) {}
}
