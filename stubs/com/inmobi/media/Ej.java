package com.inmobi.media;

// Stand-in for the internal class Ej (shrunk name) of InMobi's SDK (com.inmobi.monetization:inmobi-ads): the SDK is not in
// the build; the calls the program makes do nothing and answer nothing.
public class Ej {

    public static Object b(Ej p0) { return null; }

    public static Object c(Ej p0) { return null; }

    public static Object m(String p0) { return null; }
}
