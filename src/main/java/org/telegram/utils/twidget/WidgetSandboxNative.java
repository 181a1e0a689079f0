package org.telegram.utils.twidget;

/**
 * JNI bridge to libtwidget, the widget sandbox.
 */
final class WidgetSandboxNative {

    /**
     * Loaded once at class initialisation; any failure, including link errors, is recorded as
     * false instead of thrown.
     */
    private static final boolean LOADED = load();

    private WidgetSandboxNative() {
    }

    public static boolean available() {
        return LOADED;
    }

    /**
     * Catching Throwable lets callers test available() rather than crash on UnsatisfiedLinkError.
     */
    private static boolean load() {
        try {
            System.loadLibrary("twidget");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static native void registerResources(byte[] version, byte[] sandboxJs, byte[] validatorJs, byte[] rendererJs, byte[] sandboxKsy, byte[] valKsy);
    /**
     * Returns a sandbox handle; the long-taking methods below expect a handle from here, and
     * destroy releases it.
     */
    public static native long create(byte[] snapshot, byte[] entryOrNull, byte[] quoteSource, float w, float h, int texture, byte[] hover, byte[] clip, byte[] valKsy, byte[] registry, boolean all_in_registry, Object ownerId);
    public static native void data(long sandbox, byte[] ksyPayload);
    public static native void touch(long sandbox, int action, float x, float y, int seq, boolean hasSeq, boolean editing, int key, int mod);
    public static native void hover(long sandbox, int kind, float x, float y, int flags);
    public static native void tick(long sandbox, float dt, boolean keys, boolean pinch, boolean fling);
    public static native void width(long sandbox, float w);
    public static native void visible(long sandbox, boolean visible);
    public static native void safeArea(long sandbox, byte[] ksyPayload);
    public static native void theme(long sandbox, byte[] ksyPayload);
    public static native void repaint(long sandbox);
    public static native void answerRequest(long sandbox, long id, int code, byte[] body);
    /**
     * After destroy the handle must not be passed to any other method.
     */
    public static native void destroy(long sandbox);
    public static native void conformance(boolean diff);
    public static native void limits(byte[] json);
    public static native void attackScan(boolean proc);
}
