package com.inmobi.media;

// Stand-in for the internal class Zi (shrunk name) of InMobi's SDK (com.inmobi.monetization:inmobi-ads): the SDK is not in
// the build; the calls the program makes do nothing and answer nothing.
public class Zi {

    public static boolean a(java.util.Set p0, N4 p1) { return false; }
}
