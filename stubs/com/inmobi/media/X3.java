package com.inmobi.media;

// Stand-in for the internal class X3 (shrunk name) of InMobi's SDK (com.inmobi.monetization:inmobi-ads): the SDK is not in
// the build; the calls the program makes do nothing and answer nothing.
public class X3 {

    public static Object b() { return null; }
}
