package com.inmobi.media;

// Stand-in for the internal class oi (shrunk name) of InMobi's SDK (com.inmobi.monetization:inmobi-ads): the SDK is not in
// the build; the calls the program makes do nothing and answer nothing.
public class oi {

    public static void a(kotlin.jvm.functions.Function1 p0, android.view.View p1) {}

    public static void b(kotlin.jvm.functions.Function1 p0, android.view.View p1) {}

    public static void c(kotlin.jvm.functions.Function1 p0, android.view.View p1) {}

    public static void d(kotlin.jvm.functions.Function1 p0, android.view.View p1) {}

    public static void e(kotlin.jvm.functions.Function1 p0, android.view.View p1) {}

    public static void f(kotlin.jvm.functions.Function1 p0, android.view.View p1) {}

    public static void g(kotlin.jvm.functions.Function1 p0, android.view.View p1) {}

    public static void h(kotlin.jvm.functions.Function1 p0, android.view.View p1) {}
}
