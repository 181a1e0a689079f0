package com.inmobi.media;

// Stand-in for the internal class r_2 (shrunk name) of InMobi's SDK (com.inmobi.monetization:inmobi-ads): the SDK is not in
// the build; the calls the program makes do nothing and answer nothing.
public class r_2 {

    public static Object a(android.content.Context p0) { return null; }
}
