/*
 * Click listener shared by two buttons of a GroupCallRenderersContainer: mode 0 forwards the
 * container and clicked view to onBackButtonClick, and any other mode to onPinButtonClick, both
 * static on the container class.
 */
package org.telegram.ui.Components.voip;

import android.view.View;

public final class RenderersContainerClickListener implements View.OnClickListener {
    public final int mode;
    public final GroupCallRenderersContainer container;

    public RenderersContainerClickListener(GroupCallRenderersContainer groupCallRenderersContainer, int mode) {
        this.mode = mode;
        this.container = groupCallRenderersContainer;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                GroupCallRenderersContainer.onBackButtonClick(this.container, view);
                return;
            default:
                GroupCallRenderersContainer.onPinButtonClick(this.container, view);
                return;
        }
    }
}
