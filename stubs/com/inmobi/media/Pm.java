package com.inmobi.media;

// Stand-in for the internal class Pm (shrunk name) of InMobi's SDK (com.inmobi.monetization:inmobi-ads): the SDK is not in
// the build; the calls the program makes do nothing and answer nothing.
public class Pm {

    public static void a(Pm p0) {}

    public static void b(Pm p0) {}

    public static void c(Pm p0) {}
}
