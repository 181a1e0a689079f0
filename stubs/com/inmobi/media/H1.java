package com.inmobi.media;

// Stand-in for the internal class H1 (shrunk name) of InMobi's SDK (com.inmobi.monetization:inmobi-ads): the SDK is not in
// the build; the calls the program makes do nothing and answer nothing.
public class H1 {

    public static Object a(H1 p0) { return null; }
}
