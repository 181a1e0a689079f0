// Stand-in for WebRTC's EglBase (org.webrtc, the WebRTC Android library): no EGL display or
// context is made; renderers over it draw nothing.
package org.webrtc;

public class EglBase {

    /**
     * Empty here; WebRTC's CONFIG_PLAIN lists EGL config attributes.
     */
    public static final int[] CONFIG_PLAIN = new int[0];

    public interface Context {
    }

    private final Context context = new Context() {
    };

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    public void release() {
    }
}
