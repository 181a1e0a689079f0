package com.inmobi.media;

// Stand-in for the internal class Lj (shrunk name) of InMobi's SDK (com.inmobi.monetization:inmobi-ads): the SDK is not in
// the build; the calls the program makes do nothing and answer nothing.
public class Lj {

    public static void a(yq p0, fk p1, Mj p2, Ej p3) {}

    public static void b(yq p0, fk p1, Mj p2, Ej p3) {}
}
