/*
 * Handles the end of a page transition for an InstantPageView. Opening saves the current position
 * from positionCell and marks the page open. Closing consumes that saved position and any pending
 * click, marks the page closed, refreshes the rows and posts at most one follow-up task.
 */
package app.attach;

import android.view.View;

import app.binder.ScrollListener;

public final class PageTransitionListener extends ScrollListener {
    public PageTransitionListener(final InstantPageView view, final GradientStrokeLoader helper) {
        pageView = view;
        pageHelper = helper;
    }

    public final InstantPageView pageView;
    public final GradientStrokeLoader pageHelper;

    @Override
    public void onTransitionEnd(final boolean isOpen) {
        pageHelper.stop();
        if (isOpen) {
            pageView.savedX = pageView.positionCell.A0;
            pageView.savedY = pageView.positionCell.B0;
            pageView.savedZ = pageView.positionCell.C0;

            InstantPageView.setPageOpen(pageView, true);

            pageView.onPageOpened();
            pageView.refreshRows();
        } else {
            final int x = pageView.savedX, y = pageView.savedY, z = pageView.savedZ;

            // The saved values are reset to -1 and 0 before they are used, so each close restores
            // a position at most once.
            pageView.savedZ = 0;
            pageView.savedX = pageView.savedY = -1;

            final boolean showAnchor = pageView.pendingClick;
            final float fX = pageView.pendingClickX, fY = pageView.pendingClickY;

            pageView.pendingClick = false;

            InstantPageView.setPageOpen(pageView, false);
            pageView.refreshRows();

            // A pending click wins; otherwise x >= 0 means a saved position to scroll to, and
            // without one the focused PageEditText is refocused. Both tasks receive x, z, y in
            // that order.
            if (showAnchor) {
                pageView.post(new ClickOutsideTask(this, fX, fY, x, z, y));
            } else if (x >= 0) {
                pageView.post(new ScrollToRowTask(this, x, z, y, 1));
            } else {
                final View c = pageView.findFocus();
                if (c instanceof PageEditText) {
                    pageView.post(new FocusRunnable((PageEditText) c, 2));
                }
            }
        }
    }
}
