package com.inmobi.media;

// Stand-in for the internal class N0 (shrunk name) of InMobi's SDK (com.inmobi.monetization:inmobi-ads): the SDK is not in
// the build; the calls the program makes do nothing and answer nothing.
public class N0 {

    public static Object a(N0 p0) { return null; }
}
