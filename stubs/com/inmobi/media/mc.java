package com.inmobi.media;

// Stand-in for the internal class mc (shrunk name) of InMobi's SDK (com.inmobi.monetization:inmobi-ads): the SDK is not in
// the build; the calls the program makes do nothing and answer nothing.
public class mc {

    public static void a(com.google.android.gms.common.ConnectionResult p0) {}
}
