package com.inmobi.media;

// Stand-in for the internal class p2_2 (shrunk name) of InMobi's SDK (com.inmobi.monetization:inmobi-ads): the SDK is not in
// the build; the calls the program makes do nothing and answer nothing.
public class p2_2 {

    public static void a(p2_2 p0, com.inmobi.ads.AdMetaInfo p1) {}

    public static void b(p2_2 p0, com.inmobi.ads.AdMetaInfo p1) {}
}
