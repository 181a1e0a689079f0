// Stand-in for WebRTC's EglRenderer (org.webrtc, the WebRTC Android library): renders no video; it
// only counts the frames handed to it while it has a surface.
package org.webrtc;

/**
 * init ignores all its arguments and starts no render thread or EGL context, unlike WebRTC, which
 * creates both; the stored layout aspect ratio never crops anything.
 */
public class EglRenderer implements VideoSink {
    private final String name;
    private Object surface;
    private boolean released;
    private float layoutAspectRatio;
    public int framesReceived;

    public EglRenderer(String name) {
        this.name = name;
    }

    public void init(EglBase.Context sharedContext, int[] configAttributes, GlRectDrawer drawer) {
        released = false;
    }

    public void createEglSurface(android.graphics.SurfaceTexture surfaceTexture) {
        surface = surfaceTexture;
    }

    // Drops the surface (the real one does so on its render thread), then runs the callback.
    public void releaseEglSurface(Runnable completionCallback) {
        surface = null;
        completionCallback.run();
    }

    public void setLayoutAspectRatio(float aspect) {
        layoutAspectRatio = aspect;
    }

    @Override
    public void onFrame(VideoFrame frame) {
        if (!released && surface != null) {
            framesReceived++;
        }
    }

    public void release() {
        released = true;
        surface = null;
    }

    public interface FrameListener {
        void onFrame(android.graphics.Bitmap frame);
    }

    // Adds a frame listener on the render thread (short name g): no frames are drawn here, so it never fires.
    public static void g(EglRenderer renderer, RendererCommon.GlDrawer drawer, FrameListener listener, float scale, boolean applyFpsReduction) {
    }
}
