// Stand-in for WebRTC's RendererCommon (org.webrtc, the WebRTC Android library): the scaling types
// and the renderer event callbacks.
package org.webrtc;

public class RendererCommon {

    public enum ScalingType {
        SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_ASPECT_BALANCED
    }

    public interface RendererEvents {
        void onFirstFrameRendered();

        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);
    }

    /**
     * Empty here; WebRTC's GlDrawer declares the draw and release methods.
     */
    public interface GlDrawer {
    }
}
