package org.telegram.ui.Components.voip;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import org.webrtc.TextureViewRenderer;

/**
 * A call video: the renderer over a background that shows while no frame is drawn. scaleType
 * says whether the video fits inside the view or fills it.
 */
public class VoIPTextureView extends FrameLayout {

    /**
     * These are the values of scaleType; NONE is 0, which is also the field's default.
     */
    public static final int SCALE_TYPE_NONE = 0;
    public static final int SCALE_TYPE_FILL = 1;
    public static final int SCALE_TYPE_FIT = 2;

    public final TextureViewRenderer renderer;
    public final View backgroundView;
    public int scaleType;

    public VoIPTextureView(Context context, boolean isCamera, boolean applyRotation, boolean applyRoundCorners, boolean blurBackground) {
        super(context);
        backgroundView = new View(context);
        // The opaque dark background shows wherever the renderer has drawn no frame.
        backgroundView.setBackgroundColor(0xff1b1f23);
        addView(backgroundView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        renderer = new TextureViewRenderer(context);
        // Added after the background so that it draws on top of it.
        addView(renderer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
