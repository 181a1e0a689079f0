package com.inmobi.media;

// Stand-in for the internal class r6 (shrunk name) of InMobi's SDK (com.inmobi.monetization:inmobi-ads): the SDK is not in
// the build; the calls the program makes do nothing and answer nothing.
public class r6 {

    public static boolean a(r6 p0, android.view.View p1, android.view.MotionEvent p2) { return false; }

    public static boolean b(r6 p0, android.view.View p1, android.view.MotionEvent p2) { return false; }

    public static boolean c(r6 p0, android.view.View p1, android.view.MotionEvent p2) { return false; }

    public static boolean d(r6 p0, android.view.View p1, android.view.MotionEvent p2) { return false; }
}
