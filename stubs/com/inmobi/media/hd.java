package com.inmobi.media;

// Stand-in for the internal class hd (shrunk name) of InMobi's SDK (com.inmobi.monetization:inmobi-ads): the SDK is not in
// the build; the calls the program makes do nothing and answer nothing.
public class hd {

    public static void a(hd p0, android.media.MediaPlayer p1, int p2, int p3) {}
}
