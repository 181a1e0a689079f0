package com.inmobi.media;

// Stand-in for the internal class j1 (shrunk name) of InMobi's SDK (com.inmobi.monetization:inmobi-ads): the SDK is not in
// the build; the calls the program makes do nothing and answer nothing.
public class j1 {

    public static Object a(n1_2 p0, X p1) { return null; }
}
