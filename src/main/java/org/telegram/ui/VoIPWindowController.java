package org.telegram.ui;

import android.content.Context;
import android.view.WindowManager;
import android.widget.FrameLayout;

import org.telegram.ui.Components.voip.VoIPTextureView;
import org.webrtc.TextureViewRenderer;

/**
 * The full-screen window of a call. Only what the call's picture-in-picture uses of it: the full
 * program's call screen is not in the tree, so nothing opens it and instance stays null.
 */
public class VoIPWindowController {

    /**
     * Nothing here assigns it, so callers must check for null before use.
     */
    public static VoIPWindowController instance;

    public Context context;
    public WindowView windowView;
    public VoIPTextureView remoteTextureView;
    public VoIPTextureView localTextureView;
    public TextureViewRenderer miniRenderer;
    public VoIPTextureView systemPipTextureView;
    public boolean inSystemPip;
    public boolean isFinished;

    /** Shows the remote video in the system window's texture while inSystemPip is set. */
    public void updateViewState() {
        if (remoteTextureView != null) {
            // remoteTextureView is hidden in system PiP and visible otherwise.
            // systemPipTextureView is not touched here.
            remoteTextureView.setVisibility(inSystemPip ? android.view.View.GONE : android.view.View.VISIBLE);
        }
    }

    public void destroy() {
        // This only marks the controller finished. No view or window is removed here.
        isFinished = true;
    }

    /** The window's root view. */
    public static class WindowView extends FrameLayout {

        public WindowView(Context context) {
            super(context);
        }

        public WindowManager.LayoutParams createWindowLayoutParams() {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            // A panel type sits above its application window and needs that window's token before
            // it is added.
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
            return params;
        }

        public void finishImmediate() {
            // Removing a view that is not attached would throw, so the view is removed only while
            // it has a parent.
            if (getParent() != null) {
                ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(this);
            }
        }
    }
}
