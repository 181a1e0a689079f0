/*
 * One click listener class serves four screens: the mode chooses a static handler, and owner and
 * extra are cast to that handler's parameter types before the clicked view is passed on.
 */
package org.telegram.ui.Components.voip;

import android.content.Context;
import android.view.View;

import org.telegram.ui.Cells.ToggleOptionCell;
import org.telegram.ui.Components.RLottieDrawable;
import org.telegram.ui.GroupCallActivity;

/** Click listener that dispatches to one of several handlers by mode. */
public final class VoipClickRouter implements View.OnClickListener {
    public final int mode;
    /**
     * Types per mode: 0 takes GroupCallRenderersContainer and GroupCallActivity, 1 takes
     * PrivateVideoPreviewDialog and RLottieDrawable, 2 takes a boolean array and ToggleOptionCell,
     * and any other takes VoIPPiPView and Context.
     */
    public final Object owner;
    public final Object extra;
    
    public VoipClickRouter(Object owner, Object extra, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.extra = extra;
    }
    
    @Override public final void onClick(View view) {
        switch(mode) {
            case 0: GroupCallRenderersContainer.onActivityButtonClick((GroupCallRenderersContainer)owner, (GroupCallActivity)extra, view); break;
            case 1: PrivateVideoPreviewDialog.onAnimatedButtonClick((PrivateVideoPreviewDialog)owner, (RLottieDrawable)extra, view); break;
            // The array is passed by reference, so any writes the handler makes are seen by every
            // other holder of the same array.
            case 2: VoIPHelper.onOptionCellClick((boolean[])owner, (ToggleOptionCell)extra, view); break;
            default: VoIPPiPView.onPipViewClick((VoIPPiPView)owner, (Context)extra, view); break;
        }
    }
}
