/*
 * Defers one of four static actions until run, each pairing a view with an argument. The mode
 * decides both the action and the runtime types that view and arg must have.
 */
package org.telegram.ui.Components.voip;

import android.graphics.Bitmap;
import android.view.View;

import org.telegram.messenger.BackgroundBitmapHolder;

public final class VoipViewRunnable implements Runnable {
    public final int mode;
    public final View view;
    /**
     * Per mode: 0 pairs an EndCloseLayout with a View.OnClickListener, 1 a
     * GroupCallMiniTextureView with a Bitmap, 2 a GroupCallRenderersContainer with a
     * GroupCallMiniTextureView, and any other a VoIPOverlayBackground with a
     * BackgroundBitmapHolder.
     */
    public final Object arg;
    
    public VoipViewRunnable(View view, int mode, Object arg) {
        this.mode = mode;
        this.view = view;
        this.arg = arg;
    }
    
    @Override public final void run() {
        switch(mode) {
            case 0: EndCloseLayout.runCloseAction((EndCloseLayout)view, (View.OnClickListener) arg); break;
            case 1: GroupCallMiniTextureView.applyBitmap((GroupCallMiniTextureView)view, (Bitmap) arg); break;
            case 2: GroupCallRenderersContainer.onTextureViewReady((GroupCallRenderersContainer)view, (GroupCallMiniTextureView) arg); break;
            default: VoIPOverlayBackground.applyBackground((VoIPOverlayBackground)view, (BackgroundBitmapHolder) arg); break;
        }
    }
}
