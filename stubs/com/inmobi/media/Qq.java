package com.inmobi.media;

// Stand-in for the internal class Qq (shrunk name) of InMobi's SDK (com.inmobi.monetization:inmobi-ads): the SDK is not in
// the build; the calls the program makes do nothing and answer nothing.
public class Qq {

    public static Object a() { return null; }
}
