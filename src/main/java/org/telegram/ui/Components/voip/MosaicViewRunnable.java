/*
 * Deferred task on a GroupCallPipContent.MosaicView: mode 0 makes it check its window fit, while
 * any other mode runs its pending animation.
 */
package org.telegram.ui.Components.voip;

public final class MosaicViewRunnable implements Runnable {
    public final int mode;
    public final GroupCallPipContent.MosaicView view;

    public MosaicViewRunnable(GroupCallPipContent.MosaicView mosaicView, int mode) {
        this.mode = mode;
        this.view = mosaicView;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.view.checkWindowFit();
                return;
            default:
                this.view.runPendingAnimation();
                return;
        }
    }
}
