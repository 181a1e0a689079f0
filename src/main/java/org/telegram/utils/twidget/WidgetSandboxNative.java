/*
 * Gives static JNI access to the widget sandbox library. Whether the library loaded is decided
 * once, at class initialisation, and any Throwable counts as not loaded. Every other method passes
 * its arguments unchanged to native code. create returns a long sandbox handle, and the
 * per-sandbox calls take it as their first argument until it is passed to destroy.
 */
package org.telegram.utils.twidget;

/**
 * JNI bridge to libtwidget, the widget sandbox.
 */
final class WidgetSandboxNative {

    /**
     * Set once during class initialisation; a failed load is never tried again in this process.
     */
    private static final boolean LOADED = load();

    private WidgetSandboxNative() {
    }

    public static boolean available() {
        return LOADED;
    }

    /**
     * Catching Throwable makes errors such as UnsatisfiedLinkError give false instead of failing
     * class initialisation.
     */
    private static boolean load() {
        try {
            // The library is not in the tree: the stand-in (stubs/) takes its place.
            TwidgetLibrary.loadLibrary();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static void registerResources(byte[] version, byte[] sandboxJs, byte[] validatorJs, byte[] rendererJs, byte[] sandboxKsy, byte[] valKsy) { TwidgetLibrary.registerResources(version, sandboxJs, validatorJs, rendererJs, sandboxKsy, valKsy); }
    /**
     * The returned long is the sandbox handle that the methods below take as their sandbox
     * argument.
     */
    public static long create(byte[] snapshot, byte[] entryOrNull, byte[] quoteSource, float w, float h, int texture, byte[] hover, byte[] clip, byte[] valKsy, byte[] registry, boolean all_in_registry, Object ownerId) { return TwidgetLibrary.create(snapshot, entryOrNull, quoteSource, w, h, texture, hover, clip, valKsy, registry, all_in_registry, ownerId); }
    public static void data(long sandbox, byte[] ksyPayload) { TwidgetLibrary.data(sandbox, ksyPayload); }
    public static void touch(long sandbox, int action, float x, float y, int seq, boolean hasSeq, boolean editing, int key, int mod) { TwidgetLibrary.touch(sandbox, action, x, y, seq, hasSeq, editing, key, mod); }
    public static void hover(long sandbox, int kind, float x, float y, int flags) { TwidgetLibrary.hover(sandbox, kind, x, y, flags); }
    public static void tick(long sandbox, float dt, boolean keys, boolean pinch, boolean fling) { TwidgetLibrary.tick(sandbox, dt, keys, pinch, fling); }
    public static void width(long sandbox, float w) { TwidgetLibrary.width(sandbox, w); }
    public static void visible(long sandbox, boolean visible) { TwidgetLibrary.visible(sandbox, visible); }
    public static void safeArea(long sandbox, byte[] ksyPayload) { TwidgetLibrary.safeArea(sandbox, ksyPayload); }
    public static void theme(long sandbox, byte[] ksyPayload) { TwidgetLibrary.theme(sandbox, ksyPayload); }
    public static void repaint(long sandbox) { TwidgetLibrary.repaint(sandbox); }
    public static void answerRequest(long sandbox, long id, int code, byte[] body) { TwidgetLibrary.answerRequest(sandbox, id, code, body); }
    /**
     * Takes a handle returned by create.
     */
    public static void destroy(long sandbox) { TwidgetLibrary.destroy(sandbox); }
    public static void conformance(boolean diff) { TwidgetLibrary.conformance(diff); }
    public static void limits(byte[] json) { TwidgetLibrary.limits(json); }
    public static void attackScan(boolean proc) { TwidgetLibrary.attackScan(proc); }
}
