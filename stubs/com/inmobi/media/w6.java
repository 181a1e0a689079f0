package com.inmobi.media;

// Stand-in for the internal class w6 (shrunk name) of InMobi's SDK (com.inmobi.monetization:inmobi-ads): the SDK is not in
// the build; the calls the program makes do nothing and answer nothing.
public class w6 {

    public static Object a(w6 p0) { return null; }
}
