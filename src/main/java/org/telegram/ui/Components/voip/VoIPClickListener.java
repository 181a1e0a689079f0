/*
 * Click handler that forwards to one of three static handlers, each on a different class, passing
 * the stored layout cast to that class and the clicked view.
 */
package org.telegram.ui.Components.voip;

import android.view.View;
import android.widget.FrameLayout;

public final class VoIPClickListener implements View.OnClickListener {
    public final int mode;
    public final FrameLayout target;

    public VoIPClickListener(int mode, FrameLayout frameLayout) {
        this.mode = mode;
        this.target = frameLayout;
    }

    @Override
    public final void onClick(View view) {
        // The cast happens on every click, so the layout given must be a GroupCallMiniTextureView
        // for mode 0, a PrivateVideoPreviewDialog for mode 1 and a PrivateVideoPreviewDialogNew
        // otherwise, or ClassCastException is thrown.
        switch (this.mode) {
            case 0:
                GroupCallMiniTextureView.onStopSharingClick((GroupCallMiniTextureView) this.target, view);
                return;
            case 1:
                PrivateVideoPreviewDialog.onPositiveButtonClick((PrivateVideoPreviewDialog) this.target, view);
                return;
            default:
                PrivateVideoPreviewDialogNew.onPositiveButtonClick((PrivateVideoPreviewDialogNew) this.target, view);
                return;
        }
    }
}
