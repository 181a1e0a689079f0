/*
 * Dispatches every frame of a ValueAnimator to one of five static handlers of
 * PrivateVideoPreviewDialogNew, chosen by the mode fixed at construction. Each handler receives
 * the dialog the listener was made for.
 */
package org.telegram.ui.Components.voip;

import android.animation.ValueAnimator;

public final class PrivateVideoPreviewAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final PrivateVideoPreviewDialogNew dialog;
    
    public PrivateVideoPreviewAnimationListener(PrivateVideoPreviewDialogNew dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override public final void onAnimationUpdate(ValueAnimator animator) {
        // Modes 0 to 3 select the open, close, page and button handlers; 4 and any other value
        // select the preview handler.
        switch(mode) {
            case 0: PrivateVideoPreviewDialogNew.onOpenAnimationUpdate(dialog, animator); break;
            case 1: PrivateVideoPreviewDialogNew.onCloseAnimationUpdate(dialog, animator); break;
            case 2: PrivateVideoPreviewDialogNew.onPageAnimationUpdate(dialog, animator); break;
            case 3: PrivateVideoPreviewDialogNew.onButtonAnimationUpdate(dialog, animator); break;
            default: PrivateVideoPreviewDialogNew.onPreviewAnimationUpdate(dialog, animator); break;
        }
    }
    
}
