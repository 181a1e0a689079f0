// Stand-in for the call library's TextureViewRenderer (org.webrtc, the WebRTC Android library as
// extended for calls): a TextureView that renders no video. It keeps the size of the last frame
// handed to it and reports the first frame to its events, as the real renderer does.
package org.webrtc;

import android.content.Context;
import android.view.TextureView;

public class TextureViewRenderer extends TextureView implements VideoSink {

    public int rotatedFrameWidth;
    public int rotatedFrameHeight;
    private boolean firstFrameRendered;
    private boolean initialized;
    private boolean mirror;
    private RendererCommon.RendererEvents events;
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;

    public TextureViewRenderer(Context context) {
        super(context);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        initialized = true;
        events = rendererEvents;
        firstFrameRendered = false;
    }

    public void release() {
        initialized = false;
        events = null;
        firstFrameRendered = false;
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    public void setEnableHardwareScaler(boolean enabled) {
    }

    public void setRotateTextureWithScreen(boolean rotate) {
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public boolean isFirstFrameRendered() {
        return firstFrameRendered;
    }

    @Override
    public void onFrame(VideoFrame frame) {
        if (!initialized) {
            return;
        }
        int w = frame.getRotatedWidth();
        int h = frame.getRotatedHeight();
        boolean changed = w != rotatedFrameWidth || h != rotatedFrameHeight;
        rotatedFrameWidth = w;
        rotatedFrameHeight = h;
        RendererCommon.RendererEvents e = events;
        if (e != null && changed) {
            e.onFrameResolutionChanged(frame.getBuffer().getWidth(), frame.getBuffer().getHeight(), frame.getRotation());
        }
        if (!firstFrameRendered) {
            firstFrameRendered = true;
            if (e != null) {
                e.onFirstFrameRendered();
            }
        }
    }
}
