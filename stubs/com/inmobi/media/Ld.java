package com.inmobi.media;

// Stand-in for the internal class Ld (shrunk name) of InMobi's SDK (com.inmobi.monetization:inmobi-ads): the SDK is not in
// the build; the calls the program makes do nothing and answer nothing.
public class Ld {

    public static Object a(Ld p0) { return null; }

    public static Object b(Ld p0) { return null; }

    public static Object c(Ld p0) { return null; }

    public static Object d(Ld p0) { return null; }

    public static Object e(Ld p0) { return null; }
}
