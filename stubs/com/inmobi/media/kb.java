package com.inmobi.media;

// Stand-in for the internal class kb (shrunk name) of InMobi's SDK (com.inmobi.monetization:inmobi-ads): the SDK is not in
// the build; the calls the program makes do nothing and answer nothing.
public class kb {

    public static void a(kb p0) {}

    public static void a(kb p0, com.inmobi.ads.AdMetaInfo p1) {}

    public static void b(kb p0) {}

    public static void b(kb p0, com.inmobi.ads.AdMetaInfo p1) {}

    public static void c(kb p0) {}
}
