/*
 * Defers work for an InstantPageView, chosen by caseIndex. Indexes 0, 1, 4 and any unlisted one
 * forward to a refresh or state call. Index 3 ends an active touch state after redrawing the block
 * children. Index 2 is the long-press handler: it first lets handleChildLongPress claim the press,
 * then converts the touch point to the pressed child's local space and tests it against that child
 * type's interactive parts. A press on such a part sets longPressHandled with no further action. A
 * press on a table cell starts a cell selection. Anything else falls to performChildLongPress.
 */
package app.attach;

import android.view.View;

import java.util.ArrayList;

import org.telegram.tgnet.tl.TL_iv;
import org.telegram.ui.Components.ca0;

public final class TouchDispatchRunnable implements Runnable {
    public final int caseIndex;
    public final InstantPageView owner;

    public TouchDispatchRunnable(InstantPageView instantPageView, int i) {
        this.caseIndex = i;
        this.owner = instantPageView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.caseIndex) {
            case 0:
                this.owner.refreshLayout();
                return;
            case 1:
                this.owner.refreshItems();
                return;
            case 2:
                // Long press on the pressed child: consume it when it lands on an interactive part,
                // otherwise hand it to the default long-press handling.
                InstantPageView instantPageView = this.owner;
                // Nothing happens once the pressed child has been cleared or a touch state is
                // already active.
                if (instantPageView.pressedChild == null || instantPageView.touchState.isActive()) {
                    return;
                }
                if (instantPageView.handleChildLongPress(instantPageView.pressedChild, instantPageView.x, instantPageView.y)) {
                    instantPageView.longPressHandled = true;
                    return;
                }
                // The local offset subtracts both the child's and the page's left edge, truncated
                // to int. For example, x 300 with a child left of 20 and a page left of 0 gives
                // left 280.
                int left = (int) ((instantPageView.x - instantPageView.pressedChild.getLeft()) - instantPageView.getLeft());
                int top = (int) ((instantPageView.y - instantPageView.pressedChild.getTop()) - instantPageView.getTop());
                View view = instantPageView.pressedChild;
                if (view instanceof ButtonBarView) {
                    ButtonBarView buttonBarView = (ButtonBarView) view;
                    // Buttons are hit-tested in screen coordinates
                    int[] location = new int[2];
                    buttonBarView.getLocationOnScreen(location);
                    // The screen point is the child's on-screen origin plus the local offset.
                    float screenX = (float) location[0] + left;
                    float screenY = (float) location[1] + top;
                    // The fixed left and right buttons are tested first. Only if both miss is each
                    // entry of the buttons list tried, stopping at the first hit.
                    boolean hit = ButtonBarView.containsPoint(buttonBarView.leftButton, screenX, screenY) || ButtonBarView.containsPoint(buttonBarView.rightButton, screenX, screenY);
                    if (!hit) {
                        ArrayList buttons = buttonBarView.buttons;
                        int size = buttons.size();
                        for (int i = 0; i < size; i++) {
                            if (ButtonBarView.containsPoint((BarButton) buttons.get(i), screenX, screenY)) {
                                hit = true;
                                break;
                            }
                        }
                    }
                    // A press on a button is consumed with no action, while a press outside all
                    // buttons gets the default long press.
                    if (!hit) {
                        instantPageView.performChildLongPress(instantPageView.pressedChild);
                        return;
                    }
                    instantPageView.longPressHandled = true;
                    return;
                } else if (!(view instanceof PageTableView)) {
                    if (view instanceof BlockView) {
                        BlockView blockView = (BlockView) view;
                        // primaryEdit is tested with the container's position added to its own.
                        // secondaryEdit is tested only while visible (0 is View.VISIBLE), using
                        // its own left and top alone.
                        if (BlockView.isPointInside(blockView.primaryEdit, blockView.container.getLeft() + blockView.primaryEdit.getLeft(), blockView.container.getTop() + blockView.primaryEdit.getTop(), left, top) || (blockView.secondaryEdit.getVisibility() == 0 && BlockView.isPointInside(blockView.secondaryEdit, blockView.secondaryEdit.getLeft(), blockView.secondaryEdit.getTop(), left, top))) {
                            instantPageView.longPressHandled = true;
                            return;
                        }
                    } else if (view instanceof InputBlockView) {
                        PageEditText input = ((InputBlockView) view).input;
                        // The input claims the press only while it is empty, with inclusive bounds
                        // on all four edges. Text in the field sends the press to the default
                        // handler.
                        if (input.length() == 0 && left >= input.getLeft() && left <= input.getWidth() + input.getLeft() && top >= input.getTop() && top <= input.getHeight() + input.getTop()) {
                            instantPageView.longPressHandled = true;
                            return;
                        }
                    }
                    instantPageView.performChildLongPress(instantPageView.pressedChild);
                    return;
                } else {
                    PageTableView pageTableView = (PageTableView) view;
                    // The table's own handler gets the first chance. Haptic feedback is wrapped in
                    // a try, so a failure there still marks the press as handled.
                    if (instantPageView.handleTableLongPress(pageTableView, left, top)) {
                        try {
                            pageTableView.performHapticFeedback(0);
                        } catch (Exception ignored) {
                        }
                        instantPageView.longPressHandled = true;
                        return;
                    }
                    TL_iv.pageTableCell cellAtPoint = pageTableView.getCellAtPoint(left, top);
                    if (cellAtPoint != null) {
                        // An open addressTextBlock is cleared from the field before y() is called
                        // on it, and this happens before the selection starts.
                        ca0 popup = instantPageView.addressTextBlock;
                        if (popup != null) {
                            instantPageView.addressTextBlock = null;
                            popup.y();
                        }
                        instantPageView.startCellSelection(pageTableView);
                        instantPageView.stopScroll();
                        // The parent stops intercepting later touch events, so the gesture stays
                        // with this view while selecting.
                        instantPageView.requestDisallowInterceptTouchEvent(true);
                        instantPageView.selectingCells = true;
                        // The range starts as the single cell under the finger, with start and end
                        // both set to it.
                        instantPageView.selectionStartCell = cellAtPoint;
                        instantPageView.selectionEndCell = cellAtPoint;
                        pageTableView.selectRange(cellAtPoint, cellAtPoint);
                        try {
                            pageTableView.performHapticFeedback(0);
                        } catch (Exception ignored) {
                        }
                        instantPageView.longPressHandled = true;
                        return;
                    }
                    // A point in the table but outside every cell falls back to the default long
                    // press.
                    instantPageView.performChildLongPress(instantPageView.pressedChild);
                    return;
                }
            case 3:
                InstantPageView pageView = this.owner;
                TouchState touchState = pageView.touchState;
                // Index 3 returns when there is no touch state or it is not active.
                if (touchState == null || !touchState.isActive()) {
                    return;
                }
                for (int i = 0; i < pageView.getChildCount(); i++) {
                    View childAt = pageView.getChildAt(i);
                    // Only block, table, row provider and input children are redrawn. Other
                    // children keep their current drawing.
                    if ((childAt instanceof BlockView) || (childAt instanceof PageTableView) || (childAt instanceof BlockRowProvider) || (childAt instanceof InputBlockView)) {
                        childAt.invalidate();
                    }
                }
                // The touch state is finished only after those children have been invalidated.
                touchState.finish();
                return;
            case 4:
                this.owner.updateState(true);
                return;
            default:
                this.owner.checkState();
                return;
        }
    }
}
