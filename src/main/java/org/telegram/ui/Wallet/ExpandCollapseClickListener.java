/*
 * Click handler that drives an ExpandController: mode 0 expands it, and any other mode collapses
 * it.
 */
package org.telegram.ui.Wallet;

import android.view.View;

public final class ExpandCollapseClickListener implements View.OnClickListener {
    public final ExpandController controller;
    public final int mode;

    @Override
    public final void onClick(View view) {
        // Expanding is ignored while an animation runs or while the controller is locked. If an
        // onExpand hook is set, it runs before setExpanded(true).
        switch (this.mode) {
            case 0:
                ExpandController expandController = this.controller;
                if (expandController.animating) {
                    return;
                }
                if (!expandController.locked) {
                    WidgetView widgetView = expandController.onExpand;
                    if (widgetView != null) {
                        widgetView.run();
                    }
                    expandController.setExpanded(true);
                    return;
                }
                return;
            default:
                // Collapsing has no animating or locked check, so it takes effect even in the
                // middle of an animation.
                this.controller.setExpanded(false);
                return;
        }
    }

    public ExpandCollapseClickListener(ExpandController expandController, int mode) {
        this.mode = mode;
        this.controller = expandController;
    }
}
