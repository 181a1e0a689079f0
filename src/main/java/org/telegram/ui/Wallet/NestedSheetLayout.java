/*
 * Coordinates a two-list sheet: vertical nested scrolling is passed between the sheet's main list
 * and its nested list, a snap helper is fed touches and flings, and touches are first offered to
 * the card view's sticker gestures. Nested callbacks from either list move spare distance into the
 * other list through scrollByConsumed, which raises ignoreNestedScroll so the scroll it causes is
 * not routed back again. A touch the card consumes stops here; any other touch goes to the snap
 * helper and then to the children. After ACTION_UP or a nested-scroll stop, the snap helper's
 * settle runnable is reposted. Measuring keeps the sheet's page height at three quarters of the
 * available height.
 */
package org.telegram.ui.Wallet;

import android.content.Context;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.core.view.NestedScrollingParent3;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collection;
import java.util.LinkedHashMap;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.Utilities;
import org.telegram.ui.Components.BaseSheetFrameLayout;
import org.telegram.ui.Components.UItemListView;

public final class NestedSheetLayout extends BaseSheetFrameLayout implements NestedScrollingParent3 {
    /**
     * True only while scrollByConsumed is scrolling a list. Both onNestedPreScroll and
     * onNestedScroll return at once while it is set, so scrolling one list from code cannot feed
     * back and scroll the other list in turn.
     */
    public boolean ignoreNestedScroll;
    public final WalletListFragment sheet;
    /**
     * Records the axes accepted in onNestedScrollAccepted and clears them in onStopNestedScroll;
     * getNestedScrollAxes reports whatever it holds.
     */
    public final NestedScrollingParentHelper nestedScrollHelper = new NestedScrollingParentHelper(this);

    public NestedSheetLayout(WalletListFragment sheet, Context context) {
        super(context);
        this.sheet = sheet;
    }

    // sends a synthetic cancel to the snap helper and to the children
    public final void dispatchCancelTouch() {
        // The cancel uses the current uptime as both down and event time, with zero coordinates
        // and meta state. It is recycled after dispatch because MotionEvent.obtain hands out
        // pooled events. Calling super skips this class's dispatchTouchEvent, so the card gesture
        // code never sees this cancel.
        long now = SystemClock.uptimeMillis();
        MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        if (sheet.snapHelper != null) {
            sheet.snapHelper.trackTouch(cancel);
        }
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    @Override
    public final int getNestedScrollAxes() {
        return nestedScrollHelper.getNestedScrollAxes();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: a 1600 px height spec gives a pageHeight of 1200. The pages are asked to lay
        // out again only when the value changes, so repeated measures with the same size do
        // nothing extra.
        int wantedHeight = (int) (MeasureSpec.getSize(heightMeasureSpec) * 0.75f);
        if (sheet.pageHeight != wantedHeight) {
            sheet.pageHeight = wantedHeight;
            if (sheet.firstPage != null) {
                sheet.firstPage.requestLayout();
            }
            if (sheet.secondPage != null) {
                sheet.secondPage.requestLayout();
            }
        }
        // The page height is already updated before super.onMeasure measures the children in this
        // pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public final boolean isHeaderAtTop() {
        // False when there is no header or its parent is not a View. Otherwise true once the
        // header's parent row has moved up to or past the list's top padding. Example: paddingTop
        // 0 and a row top of -40 gives true.
        return sheet.headerView != null && sheet.headerView.getParent() instanceof View && (((View) sheet.headerView.getParent()).getTop() <= sheet.listView.getPaddingTop());
    }

    // scrolls the child and returns the distance it actually moved
    public final int scrollByConsumed(RecyclerView child, int dy) {
        // A one-element array is passed to the listener; whatever it holds in slot 0 after the
        // scroll is the distance returned.
        final int[] consumed = new int[]{ 0 };
        ScrollDistanceListener s = new ScrollDistanceListener(consumed);
        // The flag is raised before scrollBy so the nested callbacks the child sends during its
        // own scroll are ignored. The finally block clears the flag and removes the listener even
        // if scrollBy throws.
        ignoreNestedScroll = true;
        child.addOnScrollListener(s);
        try {
            child.scrollBy(0, dy);
        } finally {
            child.removeOnScrollListener(s);
            ignoreNestedScroll = false;
        }
        // This can be smaller than dy when the child reaches an end. The caller adds only this
        // amount to consumed, so the remainder stays with the original target.
        return consumed[0];
    }

    @Override
    public final boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        // Any vertical nested scroll from any child is accepted, both touch and fling types.
        // Horizontal-only scrolls are refused.
        return (axes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public final void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        nestedScrollHelper.onNestedScrollAccepted(child, target, axes, type);
    }

    @Override
    public final void onStopNestedScroll(@NonNull View target, int type) {
        nestedScrollHelper.onStopNestedScroll(target, type);
        SheetSnapHelper snapHelper = sheet.snapHelper;
        if (snapHelper != null) {
            // removeCallbacks runs before post, so repeated stops, for example at the end of the
            // touch phase and then again after the fling, leave at most one settle queued.
            // dispatchTouchEvent uses the same pattern on ACTION_UP.
            Runnable settle = snapHelper.settleRunnable;
            View attached = snapHelper.attachedView;
            if (attached != null) {
                attached.removeCallbacks(settle);
                snapHelper.attachedView.post(settle);
            }
        }
    }

    @Override
    public final boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        // Only flings from the nested list reach the snap helper. Its result becomes this method's
        // result, and true tells the list that the fling was consumed here. Velocities are
        // truncated to int.
        if (target == sheet.getNestedList() && sheet.snapHelper != null) {
            return sheet.snapHelper.onFling((int) velocityX, (int) velocityY);
        }
        return false;
    }

    @Override
    public final void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, @NonNull int[] consumed) {
        if (ignoreNestedScroll) {
            return;
        }
        // This method handles distance the target could not use itself. When the main list is
        // blocked and the header is at the top, the leftover goes to the nested list in either
        // direction. When the nested list hits its top while scrolling up, the leftover goes to
        // the main list. Example: the nested list is asked for -30, uses -10, and the main list
        // gets -20.
        if (dyUnconsumed != 0) {
            UItemListView options = sheet.getNestedList();
            if (options == null) {
                return;
            }
            if (target == sheet.listView && isHeaderAtTop()) {
                consumed[1] += scrollByConsumed(options, dyUnconsumed);
            } else if (target == options && dyUnconsumed < 0) {
                consumed[1] += scrollByConsumed(sheet.listView, dyUnconsumed);
            }
        }
    }

    @Override
    public final void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // The older overload delegates with a throwaway array, so any consumed amount is dropped.
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, new int[2]);
    }

    @Override
    public final void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        if (ignoreNestedScroll) {
            return;
        }
        UItemListView options = sheet.getNestedList();
        if (options == null) {
            return;
        }
        // Only touch-type (type 0) non-zero vertical pre-scrolls from either list set the flag,
        // and only while the snap helper reports it is being touched.
        if (dy != 0 && type == 0 && (target == sheet.listView || target == options)
                && sheet.snapHelper != null && sheet.snapHelper.touching) {
            sheet.snapHelper.nestedScrolled = true;
        }
        // Pre-scroll runs before the target moves. When the main list scrolls toward its top with
        // the header at the top, the nested list scrolls back first. When the nested list scrolls
        // toward its end, the main list moves first. Example: the nested list asks for 50 and the
        // main list can move 20, so consumed[1] becomes 20 and the nested list scrolls the
        // remaining 30.
        if (target == sheet.listView && dy < 0 && isHeaderAtTop()) {
            consumed[1] += scrollByConsumed(options, dy);
        } else if (target == options && dy > 0) {
            consumed[1] += scrollByConsumed(sheet.listView, dy);
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // The card's sticker gesture code gets first claim on each event. It is skipped during a
        // vertical drag of the card.
        WalletCardView card = sheet.cardView;
        if (card != null) {
            // These callbacks are cached because they are removed and posted several times below.
            final ActionRunnable dismissRunnable = card.dismissRunnable;
            final LinkedHashMap stickerViews = card.stickers;
            final ActionRunnable longPressRunnable = card.longPressRunnable;
            boolean verticalDrag = card.verticalDrag;
            boolean consumed;
            if (!verticalDrag) {
                CardState cardState = card.cardHost.state;
                // Gesture code runs when the card state is missing or inactive, or when a drag or
                // pending tap is already under way, so that gesture can still finish after the
                // state becomes active.
                if (cardState == null || !cardState.active || card.dragging || card.tapPending) {
                    if (card.touchLocked || card.touchSuspended || !card.isTouchEnabled()) {
                        // While touch is blocked, events are still swallowed if a drag is in
                        // progress. Otherwise they pass on to the snap helper and the children.
                        consumed = card.dragging;
                    } else {
                        if (card.refreshPending) {
                            card.refreshState();
                        }
                        final int action = ev.getActionMasked();
                        // ACTION_DOWN resets every per-gesture flag and cancels the long-press and
                        // dismiss callbacks, so nothing left from an earlier gesture fires during
                        // this one.
                        if (action == MotionEvent.ACTION_DOWN) {
                            card.removeCallbacks(longPressRunnable);
                            card.removeCallbacks(dismissRunnable);
                            card.touchedSticker = null;
                            card.longPressFired = false;
                            card.gripHit = false;
                            card.rotating = false;
                            card.dragStarted = false;
                            card.tapPending = false;
                            card.dragging = false;
                            final int pointerId = ev.getPointerId(0);
                            card.activePointerId = pointerId;
                            final float rawX = ev.getX();
                            final float rawY = ev.getY();
                            // map the touch into the card's local frame
                            final float[] rawTouch = new float[]{ rawX, rawY };
                            // mapPoints works in place, so rawTouch now holds card-local
                            // coordinates for the sticker hit test. rawX and rawY keep view
                            // coordinates for the grip and icon tests.
                            card.touchMatrix.mapPoints(rawTouch);
                            StickerItem dragSticker = card.focusedSticker;
                            // Grip handles are tested only on the focused sticker, and only when
                            // its status is 2.
                            final boolean faceDown = dragSticker != null && dragSticker.status == 2;
                            boolean gripHit = false;
                            if (faceDown) {
                                // Each handle sits gripRadius from the sticker's centre along its
                                // tilt angle, one on each side. Example: with size 100 px and
                                // dp(9) = 27 at density 3, the radius is 77. At tilt 0 the handles
                                // sit at the centre x ± 77. A touch within dp(22) of either handle
                                // counts as a grip.
                                final float gripRadius = card.getStickerSize(dragSticker) * 0.5f + AndroidUtilities.dp(9.0F);
                                final double angle = Math.toRadians(dragSticker.tiltSpring.value);
                                // either end of the sticker counts as a grab
                                for (int side = -1; side <= 1 && !gripHit; side += 2) {
                                    final float gripX = dragSticker.spinSpring.value + dragSticker.dipSpring.value + (side * gripRadius * (float) Math.cos(angle));
                                    final float gripY = dragSticker.bounceSpring.value + dragSticker.settleSpring.value + (side * gripRadius * (float) Math.sin(angle));
                                    // mapToTouch converts the handle into the same coordinate
                                    // space as rawX and rawY, so the two can be compared.
                                    final float[] grip = card.mapToTouch(gripX, gripY);
                                    if (Utilities.dist(rawX, rawY, grip[0], grip[1]) < AndroidUtilities.dp(22.0F)) {
                                        gripHit = true;
                                    }
                                }
                            }
                            card.gripHit = gripHit;
                            if (gripHit) {
                                dragSticker = card.focusedSticker;
                            } else {
                                // Among status-2 stickers whose centre lies within 0.44 of their
                                // size from the local touch point, the highest zOrder wins. On
                                // equal zOrder the earlier entry in the LinkedHashMap's insertion
                                // order is kept, because the comparison is strict.
                                dragSticker = null;
                                // prefer the top-most sticker under the touch
                                final float touchX = rawTouch[0];
                                final float touchY = rawTouch[1];
                                for (StickerItem sticker : (Collection<StickerItem>) stickerViews.values()) {
                                    if (sticker.status == 2
                                            && Utilities.dist(touchX, touchY, sticker.spinSpring.value, sticker.bounceSpring.value) < card.getStickerSize(sticker) * 0.44F) {
                                        if (dragSticker == null || sticker.zOrder > dragSticker.zOrder) {
                                            dragSticker = sticker;
                                        }
                                    }
                                }
                            }
                            card.touchedSticker = dragSticker;
                            // Touching anything other than the focused sticker, without hitting
                            // its grip, clears the focus.
                            if (!card.gripHit && card.touchedSticker != card.focusedSticker) {
                                card.focusedSticker = null;
                                card.refreshState();
                            }
                            // stickerHit is fixed before the icon fallback below, so a touch that
                            // only hits an icon leaves it false.
                            card.stickerHit = card.touchedSticker != null;
                            if (card.touchedSticker == null) {
                                // The first icon rect that contains the touch ends the search,
                                // even if that sticker cannot be grabbed; touchedSticker then
                                // stays null. nearIconCenter means the inner 70% box. Example: for
                                // an icon 100 wide centred at x = 200, x must lie between 165 and
                                // 235.
                                for (StickerItem sticker : (Collection<StickerItem>) stickerViews.values()) {
                                    final RectF icon = card.getIconRect(sticker);
                                    if (icon != null && icon.contains(rawX, rawY)) {
                                        if (WalletCardView.isIconGrabbable(sticker)) {
                                            card.nearIconCenter = Math.abs(rawX - icon.centerX()) < icon.width() * 0.35f
                                                    && Math.abs(rawY - icon.centerY()) < icon.height() * 0.35f;
                                            card.touchedSticker = sticker;
                                        }
                                        break;
                                    }
                                }
                            }
                            StickerItem touchedSticker = card.touchedSticker;
                            // A gesture starts only on a sticker with status 0 or 2. The down
                            // point and the springs' targets are saved so later moves are measured
                            // against them. Each gesture gets a new velocity tracker.
                            if (touchedSticker != null && (touchedSticker.status == 0 || touchedSticker.status == 2)) {
                                card.downX = rawX;
                                card.downY = rawY;
                                SystemClock.uptimeMillis();
                                card.downStatus = card.touchedSticker.status;
                                card.startSpin = card.touchedSticker.spinSpring.target;
                                card.startBounce = card.touchedSticker.bounceSpring.target;
                                card.startTilt = card.touchedSticker.tiltSpring.target;
                                card.startScale = card.touchedSticker.scaleSpring.target;
                                if (card.velocityTracker != null) {
                                    card.velocityTracker.recycle();
                                }
                                card.velocityTracker = VelocityTracker.obtain();
                                card.velocityTracker.addMovement(ev);
                                // On a grip, rotation tracking restarts with NaN for the last
                                // angle and distance, and the sticker is raised above all others
                                // before rotating. Otherwise a long press is scheduled: 450 ms for
                                // a direct hit, 500 ms for an icon.
                                if (card.gripHit) {
                                    card.lastAngle = Float.NaN;
                                    card.lastDistance = Float.NaN;
                                    card.rotationDelta = 0;
                                    card.rotationStart = card.touchedSticker.tiltSpring.target;
                                    card.rotationMoved = false;
                                    card.touchedSticker.zOrder = ++card.zOrderCounter;
                                    card.rotateSticker(card.touchedSticker, rawX, rawY);
                                } else {
                                    card.postDelayed(longPressRunnable, card.stickerHit ? 450L : 500L);
                                }
                                // A direct hit starts dragging at once and stops the parent from
                                // intercepting. An icon touch only marks a pending tap, with
                                // dismiss after 170 ms, and is not consumed, so the lists and snap
                                // helper still get the down.
                                if (card.stickerHit) {
                                    card.dragging = true;
                                    card.getParent().requestDisallowInterceptTouchEvent(true);
                                    card.refreshState();
                                    consumed = true;
                                } else {
                                    card.tapPending = true;
                                    card.postDelayed(dismissRunnable, 170L);
                                    consumed = false;
                                }
                            } else {
                                consumed = false;
                                card.touchedSticker = null;
                            }
                        } else if (card.dragging || card.tapPending) {
                            // Every later event while a drag or tap is pending goes into the
                            // velocity tracker.
                            if (card.velocityTracker != null) {
                                card.velocityTracker.addMovement(ev);
                            }
                            final int activePointerIndex = ev.findPointerIndex(card.activePointerId);
                            // pointerUp is true only when the pointer being tracked lifts while
                            // other fingers stay down.
                            final boolean pointerUp = action == MotionEvent.ACTION_POINTER_UP && ev.getPointerId(ev.getActionIndex()) == card.activePointerId;
                            // findPointerIndex returns -1 when the tracked pointer is not in this
                            // event. The gesture is then ended without velocity.
                            if (activePointerIndex < 0) {
                                // the active pointer is gone; finish the gesture now
                                if (card.tapPending) {
                                    card.cancelPendingTap();
                                } else {
                                    card.finishDrag(0, 0, true);
                                }
                                consumed = true;
                            } else {
                                final float rawX = ev.getX(activePointerIndex);
                                final float rawY = ev.getY(activePointerIndex);
                                if (card.tapPending) {
                                    // a move past the slop turns into a drag; otherwise the pending tap ends
                                    if (action == MotionEvent.ACTION_MOVE && Utilities.dist(rawX, rawY, card.downX, card.downY) > ViewConfiguration.get(card.getContext()).getScaledTouchSlop()) {
                                        if (card.nearIconCenter && card.touchedSticker.status == 0) {
                                            card.tapPending = false;
                                            card.dragging = true;
                                            card.removeCallbacks(dismissRunnable);
                                            ((NestedSheetLayout) card.host.layout).dispatchCancelTouch();
                                            card.getParent().requestDisallowInterceptTouchEvent(true);
                                            card.startDrag(card.touchedSticker, rawX, rawY);
                                            card.updateDrag(card.touchedSticker, rawX, rawY);
                                            card.refreshState();
                                            consumed = true;
                                        } else {
                                            card.cancelPendingTap();
                                            consumed = false;
                                        }
                                    } else {
                                        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || pointerUp) {
                                            card.cancelPendingTap();
                                        }
                                        consumed = false;
                                    }
                                } else {
                                    // Moves rotate when rotating or gripping. Otherwise, past the
                                    // slop the long press is cancelled. A drag starts only for a
                                    // direct hit or a status-0 sticker, and updates run only once
                                    // dragStarted is set.
                                    if (action == MotionEvent.ACTION_MOVE && card.touchedSticker != null) {
                                        if (card.rotating || card.gripHit) {
                                            card.rotateSticker(card.touchedSticker, rawX, rawY);
                                        } else {
                                            // resolve pan-vs-drag by user intent (past touch slop)
                                            final float slop = ViewConfiguration.get(card.getContext()).getScaledTouchSlop();
                                            if (Utilities.dist(rawX, rawY, card.downX, card.downY) > slop) {
                                                card.removeCallbacks(longPressRunnable);
                                                if (!card.dragStarted && (card.stickerHit || card.touchedSticker.status == 0)) {
                                                    card.startDrag(card.touchedSticker, rawX, rawY);
                                                }
                                                if (card.dragStarted) {
                                                    card.updateDrag(card.touchedSticker, rawX, rawY);
                                                }
                                            }
                                        }
                                        card.refreshState();
                                    }
                                    // Velocity is in pixels per second for the tracked pointer.
                                    // finishDrag is told whether the gesture ended by cancel.
                                    // Every event in drag mode is consumed.
                                    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || pointerUp) {
                                        float velocityX = 0f;
                                        float velocityY = 0f;
                                        if (card.velocityTracker != null) {
                                            card.velocityTracker.computeCurrentVelocity(1000);
                                            velocityX = card.velocityTracker.getXVelocity(card.activePointerId);
                                            velocityY = card.velocityTracker.getYVelocity(card.activePointerId);
                                        }
                                        card.finishDrag(velocityX, velocityY, action == MotionEvent.ACTION_CANCEL);
                                    }
                                    consumed = true;
                                }
                            }
                        } else {
                            consumed = false;
                        }
                    }
                } else {
                    consumed = false;
                }
            } else {
                consumed = false;
            }
            // A consumed event returns here, so neither the snap helper nor the children see it.
            if (consumed) {
                return true;
            }
        }
        if (sheet.snapHelper != null) {
            // The snap helper sees every event the card does not consume, before the children do.
            sheet.snapHelper.trackTouch(ev);
        }
        final boolean handled = super.dispatchTouchEvent(ev);
        // Only ACTION_UP, not ACTION_CANCEL, reposts the settle, in the same way as
        // onStopNestedScroll.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            SheetSnapHelper snapHelper = sheet.snapHelper;
            if (snapHelper != null) {
                Runnable settle = snapHelper.settleRunnable;
                View attached = snapHelper.attachedView;
                if (attached != null) {
                    attached.removeCallbacks(settle);
                    snapHelper.attachedView.post(settle);
                }
            }
        }
        return handled;
    }
}
