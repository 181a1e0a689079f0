/*
 * Swipeable pager that shows wallet transaction pages with a 3D turn effect and physics on the
 * badge inside each page. While attached, it registers its TransactionListObserver for wallet
 * transaction updates, and it asks the paginator for more items when the current page nears the
 * end of the list. Its height follows the current page and blends toward the next page during a
 * swipe. Each translation update tilts and shrinks the page and feeds the swipe speed into the
 * page's BadgeView spring and spin, with touch state from dispatchTouchEvent deciding whether the
 * movement counts as a drag.
 */
package org.telegram.ui.Wallet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Choreographer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import java.util.ArrayList;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.Utilities;
import org.telegram.messenger.VelocityLimiter;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.Components.RefreshScheduler;
import org.telegram.ui.Components.SwipeablePager;

public final class WalletPagerView extends SwipeablePager {
    public final int accountId;
    public final TransactionListObserver adapter;
    /**
     * Horizontal insets: drawing is clipped to them, they shrink the usable swipe distance, and
     * they offset the page translation.
     */
    public final Rect clipPadding;
    /**
     * Shared with the adapter; its size sets the load-more threshold.
     */
    public final ArrayList items;
    public final TransactionListController paginator;
    public final View[] tabViews;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; setTranslationX reads it to tell a
     * finger drag from settling.
     */
    public boolean touchActive;

    public WalletPagerView(Context context, ResourcesProvider resourcesProvider, ArrayList items, TransactionListController paginator, int accountId, Rect clipPadding, View[] tabViews) {
        super(context, resourcesProvider);
        this.items = items;
        this.paginator = paginator;
        this.accountId = accountId;
        this.clipPadding = clipPadding;
        this.tabViews = tabViews;
        this.adapter = new TransactionListObserver(items, paginator);
    }

    @Override // android.view.ViewGroup, android.view.View
    public final void dispatchDraw(Canvas canvas) {
        canvas.save();
        Rect rect = this.clipPadding;
        // Clips only horizontally, to the padded area. The vertical range from minus the height to
        // twice the height lets rotated or scaled pages extend above and below.
        canvas.clipRect(rect.left, -getHeight(), getWidth() - rect.right, getHeight() * 2);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override // android.view.ViewGroup, android.view.View
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        int actionMasked = motionEvent.getActionMasked();
        if (actionMasked == 0) {
            this.touchActive = true;
        } else if (actionMasked == 1 || actionMasked == 3) {
            this.touchActive = false;
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override // org.telegram.ui.Components.SwipeablePager
    public final float getAvailableTranslationX() {
        // Never below 1, so callers can divide by it; a 1080 px width with 40 px padding on each
        // side gives 1000.
        return Math.max(1, (getMeasuredWidth() - this.clipPadding.left) - this.clipPadding.right);
    }

    public final void loadMoreIfNeeded() {
        // Triggers when the current position is within the last two items, for example position 8
        // or 9 with 10 items. It is skipped while isLoadingLatest is set.
        if (this.currentPosition >= this.items.size() - 2) {
            TransactionListController transactionListController = this.paginator;
            if (transactionListController.isLoadingLatest) {
                return;
            }
            transactionListController.loadNewer();
        }
    }

    @Override // android.view.View
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here and removing in onDetachedFromWindow keep the observer subscribed only
        // while the view is attached. The load check that follows covers a position that is
        // already near the end.
        NotificationCenter.getInstance(this.accountId).addObserver(this.adapter, NotificationCenter.walletTransactionsUpdated);
        loadMoreIfNeeded();
    }

    @Override // android.view.View
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        NotificationCenter.getInstance(this.accountId).removeObserver(this.adapter, NotificationCenter.walletTransactionsUpdated);
    }

    @Override // org.telegram.ui.Components.SwipeablePager
    public final void onItemSelected(View view, View otherView, int position, int otherPosition) {
        // Height depends on the selected page, so layout is requested on every selection. A
        // Runnable stored as the tag of the page's first child is run as that page's selection
        // hook.
        requestLayout();
        FrameLayout frameLayout = (FrameLayout) view;
        View childAt = frameLayout.getChildAt(0);
        if (childAt != null) {
            Object tag = childAt.getTag();
            if (tag instanceof Runnable) {
                ((Runnable) tag).run();
            }
        }
        loadMoreIfNeeded();
        RefreshScheduler refreshScheduler = RefreshScheduler.current;
        if (refreshScheduler != null) {
            refreshScheduler.schedule(0L, false);
        }
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first page is measured with an unspecified height to get its natural height.
        View view = getViewPages()[0];
        if (view != null) {
            view.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, 0));
            int measuredHeight = view.getMeasuredHeight();
            View secondPage = getViewPages()[1];
            // while swiping, blend the height between the two visible pages
            if (secondPage != null && secondPage.getVisibility() == 0 && getMeasuredWidth() > 0) {
                secondPage.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, 0));
                // Progress is the first page's translation over the usable width, limited to 0..1;
                // 250 px of 1000 gives 0.25, which blends the two heights.
                measuredHeight = AndroidUtilities.lerp(Utilities.clamp(Math.abs(view.getTranslationX()) / getAvailableTranslationX(), 1.0f, 0.0f), measuredHeight, secondPage.getMeasuredHeight());
            }
            // The blended height is forced as an exact spec. Without a first page, the incoming
            // spec is passed on unchanged.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(measuredHeight, 1073741824);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override // org.telegram.ui.Components.SwipeablePager
    public final void onTabAnimationUpdate(boolean animated) {
        // A tab animation can change both the height and the first tab view's drawing, so both are
        // refreshed.
        requestLayout();
        View view = this.tabViews[0];
        if (view != null) {
            view.invalidate();
        }
    }

    @Override // org.telegram.ui.Components.SwipeablePager
    public final void setTranslationX(View view, float translationX) {
        BadgeSpringListener badgeSpringListener;
        view.setTranslationX(translationX);
        if (getMeasuredWidth() <= 0) {
            return;
        }
        // Swipe progress is the translation as a fraction of the width, limited to -1..1. For
        // width 1000, translation 500 and left padding 20, progress is 0.5, the final translation
        // 480, scaleX 0.875 and rotationY 5 degrees, with the pivot at the left edge.
        float clamp = Utilities.clamp(translationX / getMeasuredWidth(), 1.0f, -1.0f);
        view.setTranslationX(translationX - ((clamp * 2.0f) * this.clipPadding.left));
        view.setPivotX(clamp > 0.0f ? 0.0f : view.getMeasuredWidth());
        view.setCameraDistance(view.getMeasuredHeight() * 3.4f);
        view.setScaleX(1.0f - Math.abs(0.25f * clamp));
        view.setRotationY(clamp * 10.0f);
        BadgeView badgeView = (BadgeView) view.findViewWithTag(BadgeView.class);
        if (badgeView == null) {
            return;
        }
        boolean touching = this.touchActive;
        long nanoTime = System.nanoTime();
        // The first call for a badge only records a baseline position and time, so no velocity is
        // derived from an unknown starting point.
        if (!badgeView.started) {
            badgeView.started = true;
            badgeView.lastX = clamp;
            badgeView.lastTime = nanoTime;
            return;
        }
        float delta = clamp - badgeView.lastX;
        badgeView.lastX = clamp;
        // Without a finger on the screen, the stored velocity resets, so settling after release
        // gives no spring kick. The spin below still reacts to any movement.
        if (!touching) {
            badgeView.lastVelocity = 0.0f;
            badgeView.lastTime = nanoTime;
        } else if (delta != 0.0f) {
            // The frame time is limited to 1/120..1/30 s so that very short or very long gaps do
            // not distort the velocity.
            float dt = Math.max(0.008333334f, Math.min(0.033333335f, ((float) (nanoTime - badgeView.lastTime)) / 1.0E9f));
            badgeView.lastTime = nanoTime;
            float velocity = delta / dt;
            // The kick opposes the change in swipe velocity, scaled by 140 dp, pushing the badge
            // against the acceleration.
            float impulse = (-(velocity - badgeView.lastVelocity)) * AndroidUtilities.dp(140.0f);
            badgeView.lastVelocity = velocity;
            // The spring is created once per badge and then reused. It pulls translationX back to
            // 0 with low damping (0.32), so the badge bounces before settling.
            if (badgeView.translationSpring == null) {
                SpringAnimation springAnimation = new SpringAnimation(badgeView, DynamicAnimation.TRANSLATION_X);
                badgeView.translationSpring = springAnimation;
                springAnimation.setSpring(new SpringForce(0.0f).setDampingRatio(0.32f).setStiffness(300.0f));
                badgeSpringListener = new BadgeSpringListener(badgeView, 1);
                badgeView.translationSpring.addUpdateListener(badgeSpringListener);
            }
            float maxVelocity = AndroidUtilities.dp(1600.0f);
            float minVelocity = -AndroidUtilities.dp(1600.0f);
            // The impulse is combined with the current spring velocity by VelocityLimiter within
            // bounds of ±1600 dp, then the spring is restarted toward 0.
            badgeView.springVelocity = VelocityLimiter.limit(badgeView.springVelocity, impulse, maxVelocity, minVelocity);
            badgeView.translationSpring.setStartVelocity(badgeView.springVelocity);
            badgeView.translationSpring.animateToFinalPosition(0.0f);
        }
        if (delta != 0.0f) {
            // Spin velocity moves against the swipe at 300 deg/s per full width and stays within
            // ±720; a 0.1 step, for example, subtracts 30.
            badgeView.spinVelocity = Math.max(-720.0f, Math.min(720.0f, badgeView.spinVelocity - (delta * 300.0f)));
            if (badgeView.spinning || !badgeView.spinEnabled) {
                return;
            }
            // The frame loop is started only once, and a spin already running just picks up the
            // new velocity. Setting lastFrameTime to 0 makes the first frame use the default step.
            badgeView.spinning = true;
            badgeView.lastFrameTime = 0L;
            Choreographer.getInstance().postFrameCallback(badgeView.spinCallback);
        }
    }
}
