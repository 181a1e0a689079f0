package com.inmobi.media;

// Stand-in for the internal class yd (shrunk name) of InMobi's SDK (com.inmobi.monetization:inmobi-ads): the SDK is not in
// the build; the calls the program makes do nothing and answer nothing.
public class yd {

    public static boolean a(Md p0) { return false; }
}
