/*
 * Deferred task for a GroupCallMiniTextureView: mode 0 asks the view to lay itself out again, and
 * any other mode calls the static updateAfterLayout on it.
 */
package org.telegram.ui.Components.voip;

public final class GroupCallMiniTextureRunnable implements Runnable {
    public final int mode;
    public final GroupCallMiniTextureView view;

    public GroupCallMiniTextureRunnable(GroupCallMiniTextureView groupCallMiniTextureView, int mode) {
        this.mode = mode;
        this.view = groupCallMiniTextureView;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.view.requestLayout();
                return;
            default:
                GroupCallMiniTextureView.updateAfterLayout(this.view);
                return;
        }
    }
}
