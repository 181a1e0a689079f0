package com.inmobi.sdk;

// Stand-in for InMobiSdk (short names of its calls) of InMobi's SDK (com.inmobi.monetization:inmobi-ads): the SDK is not in
// the build; the calls the program makes do nothing and answer nothing.
public class InMobiSdk {

    public static Object a(android.content.Context p0, String p1) { return null; }

    public static Object b(android.content.Context p0, String p1) { return null; }
}
