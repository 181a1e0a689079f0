package com.inmobi.media;

// Stand-in for the internal class C0 (shrunk name) of InMobi's SDK (com.inmobi.monetization:inmobi-ads): the SDK is not in
// the build; the calls the program makes do nothing and answer nothing.
public class C0 {

    public static Object b(C0 p0) { return null; }
}
