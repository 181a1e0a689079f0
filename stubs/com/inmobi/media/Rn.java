package com.inmobi.media;

// Stand-in for the internal class Rn (shrunk name) of InMobi's SDK (com.inmobi.monetization:inmobi-ads): the SDK is not in
// the build; the calls the program makes do nothing and answer nothing.
public class Rn {

    public static Object a(org.xmlpull.v1.XmlPullParser p0, boolean p1, Rn p2) { return null; }

    public static Object a(org.xmlpull.v1.XmlPullParser p0, Rn p1) { return null; }

    public static Object b(org.xmlpull.v1.XmlPullParser p0, Rn p1) { return null; }

    public static Object c(org.xmlpull.v1.XmlPullParser p0, Rn p1) { return null; }

    public static Object d(org.xmlpull.v1.XmlPullParser p0, Rn p1) { return null; }

    public static Object e(org.xmlpull.v1.XmlPullParser p0, Rn p1) { return null; }

    public static Object f(org.xmlpull.v1.XmlPullParser p0, Rn p1) { return null; }

    public static Object g(org.xmlpull.v1.XmlPullParser p0, Rn p1) { return null; }

    public static Object h(org.xmlpull.v1.XmlPullParser p0, Rn p1) { return null; }
}
