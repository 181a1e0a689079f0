package com.inmobi.media;

// Stand-in for the internal class A2 (shrunk name) of InMobi's SDK (com.inmobi.monetization:inmobi-ads): the SDK is not in
// the build; the calls the program makes do nothing and answer nothing.
public class A2 {

    public static void a(A2 p0, com.inmobi.ads.AdMetaInfo p1) {}

    public static void b(A2 p0, com.inmobi.ads.AdMetaInfo p1) {}
}
