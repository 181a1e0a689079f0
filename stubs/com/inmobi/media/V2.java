package com.inmobi.media;

// Stand-in for the internal class V2 (shrunk name) of InMobi's SDK (com.inmobi.monetization:inmobi-ads): the SDK is not in
// the build; the calls the program makes do nothing and answer nothing.
public class V2 {

    public static Object a(V2 p0) { return null; }
}
