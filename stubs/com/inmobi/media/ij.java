package com.inmobi.media;

// Stand-in for the internal class ij (shrunk name) of InMobi's SDK (com.inmobi.monetization:inmobi-ads): the SDK is not in
// the build; the calls the program makes do nothing and answer nothing.
public class ij {

    public static void a(android.webkit.GeolocationPermissions.Callback p0, String p1, android.content.DialogInterface p2, int p3) {}

    public static void b(android.webkit.GeolocationPermissions.Callback p0, String p1, android.content.DialogInterface p2, int p3) {}
}
