/*
 * Deferred handler for a tap on the page view. It inserts a block at insertIndex unless the point
 * (vx, vy) lies inside an edit field of some child. Children are checked in order: for block
 * views, the main field and, when the author is visible, the author field; for caption hosts, the
 * caption field; for details views, their edit field.
 */
package app.attach;

import android.view.View;

public final class ClickOutsideTask implements Runnable {
    public final PageTransitionListener owner;
    public final float vy;
    public final int insertIndex;
    public final int height;
    public final int width;
    public final float vx;

    public ClickOutsideTask(PageTransitionListener pageTransitionListener, float f, float f2, int index, int maxHeight, int maxWidth) {
        this.owner = pageTransitionListener;
        this.vx = f;
        this.vy = f2;
        this.insertIndex = index;
        this.width = maxHeight;
        this.height = maxWidth;
    }

    // Inserts only when the touch point is not inside one of the edit fields.
    @Override
    public final void run() {
        PageTransitionListener pageTransitionListener = this.owner;
        InstantPageView pageView2 = pageTransitionListener.pageView;
        for (int i2 = 0; i2 < pageView2.getChildCount(); i2 = i2 + 1) {
            View childAt = pageView2.getChildAt(i2);
            if (childAt instanceof BlockView) {
                BlockView block = (BlockView) childAt;
                if (InstantPageView.containsPoint(block.getEditText(), vx, vy) || (block.isAuthorVisible() && InstantPageView.containsPoint(block.getAuthorEditText(), vx, vy))) {
                    // The first hit returns early, so any tap inside a field cancels the
                    // insertion.
                    return;
                }
            } else if (childAt instanceof CaptionHost) {
                if (InstantPageView.containsPoint(((CaptionHost) childAt).getCaptionEditText(), vx, vy)) {
                    return;
                }
            } else if ((childAt instanceof DetailsEditView) && InstantPageView.containsPoint(((DetailsEditView) childAt).getEditText(), vx, vy)) {
                return;
            }
        }
        // A negative insertIndex also skips insertion, even when no field was hit.
        if (insertIndex >= 0) {
            InstantPageView.insertBlockAt(pageView2, insertIndex, width, height);
        }
    }
}
