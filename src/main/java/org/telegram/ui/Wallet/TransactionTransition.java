/*
 * Animates a copy of a transaction's badge flying from a source cell into that transaction's row
 * in the wallet list. The constructor records the source position and adds a full-size overlay
 * holding a 60dp BadgeView copy. It then resets the host fragment, scrolls its lists to the row
 * and posts the start. finish() runs once. It hands the badge state to the matched row and kicks a
 * spring, restores the source and root, may move the overlay into the parent layout, runs onFinish
 * and schedules a TaskRunnable 650ms later.
 */
package org.telegram.ui.Wallet;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import androidx.dynamicanimation.animation.FloatValueHolder;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.tgnet.tl.TL_wallet;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Components.ContentHost;
import org.telegram.ui.Components.RecyclerListView;

public final class TransactionTransition {
    private static final long ANIMATION_DURATION = 600L;
    /**
     * The row that finish hands the flight to; it is used only if it still shows the same
     * transaction.
     */
    public TransactionRowCell cell;
    public boolean springRunning;
    public boolean scrolled;
    public boolean finished;
    public final SparkleEffect stateMachine = new SparkleEffect();
    public final PathInterpolator decelerateInterpolator = new PathInterpolator(0.3f, 0f, 0.8f, 0.15f);
    public final AnimatorSet animatorSet = new AnimatorSet();
    /**
     * Target rectangle of the row's badge; while it is empty, finish skips the spring.
     */
    public final RectF pendingBounds = new RectF();
    public final long startTime = SystemClock.uptimeMillis();
    public final TransitionCallback startRunnable = new TransitionCallback(this, 0);
    public final ContentHost fragment;
    public final ViewGroup container;
    public final View root;
    public final BadgeView sourceCell;
    public final float sourceAlpha;
    public final WalletListFragment hostFragment;
    public final TL_wallet.walletTransaction transaction;
    public final Runnable onFinish;
    public final RectF sourceBounds;
    public final OverlayFrameLayout overlay;
    public final BadgeView diamondView;

    public TransactionTransition(
        ViewGroup container,
        View root,
        BadgeView sourceCell,
        WalletListFragment hostFragment,
        TL_wallet.walletTransaction transaction,
        Runnable onFinish,
        ContentHost fragment
    ) {
        this.fragment = fragment;
        this.container = container;
        this.root = root;
        this.sourceCell = sourceCell;
        // Read before anything changes the source cell, so that finish can restore its alpha.
        this.sourceAlpha = sourceCell.getAlpha();
        this.hostFragment = hostFragment;
        this.transaction = transaction;
        this.onFinish = onFinish;
        this.sourceBounds = getRectInGroup(sourceCell, container);

        overlay = new OverlayFrameLayout(this, container.getContext());
        overlay.setClipChildren(false);
        overlay.setClipToPadding(false);
        // A clickable overlay consumes the touches that reach it while the flight runs; finish
        // makes it non-clickable again.
        overlay.setClickable(true);

        diamondView = new BadgeView(container.getContext(), 60, true);
        diamondView.setContinuousRotation(540f);
        diamondView.copyFrom(sourceCell);
        diamondView.setAlpha(0f);

        overlay.addView(diamondView, layout.LayoutHelper.createFrame(60, 60, Gravity.TOP | Gravity.LEFT));
        container.addView(overlay, new ViewGroup.LayoutParams(-1, -1));

        // Centered on the source and scaled to its width, so the copy first matches the source
        // cell.
        positionDiamond(sourceBounds.centerX(), sourceBounds.centerY(), sourceBounds.width());
        diamondView.setStateListener(new TransitionCallback(this, 1));

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new TransitionUpdateListener(this, 10));

        animatorSet.playTogether(animator);
        animatorSet.addListener(new TransitionEndListener(this, fragment, sourceCell));

        hostFragment.resetState();
        hostFragment.updateState(false);

        RecyclerListView listView = hostFragment.listView;
        if (listView != null) {
            // scroll the main list to the top
            listView.stopScroll();
            listView.layoutManager.scrollToPositionWithOffset(0, 0);

            final var options = hostFragment.pageViews[0];
            if (options != null) {
                var adapter = options.adapter;
                // Stopping the scroll first keeps an ongoing fling from moving the list after the
                // jump. adapter.update(false) refreshes the items before they are searched.
                options.stopScroll();
                adapter.update(false);

                for (int i = 0; i < adapter.items.size(); i++) {
                    final var item = adapter.getItem(i);
                    if (item == null) {
                        continue;
                    }
                    Object object = item.object;
                    // Rows can wrap the transaction, so the row is unwrapped first. It matches by
                    // identity or by WalletController.matches. Only the first match is scrolled to.
                    if (object instanceof TL_wallet.walletTransaction running_tx) {
                        running_tx = TransactionCell$Factory.sourceOf(running_tx);
                        if (running_tx == transaction || WalletController.matches(running_tx, transaction)) {
                            options.layoutManager.scrollToPositionWithOffset(i, 0);
                            break;
                        }
                    }
                }
            }
        }

        // Posted rather than run here, so the start happens after the constructor returns. finish
        // removes it, so a transition that is finished first never starts.
        overlay.post(startRunnable);
    }

    public final void finish() {
        if (finished) {
            return;
        }
        finished = true;

        overlay.removeCallbacks(startRunnable);
        diamondView.setStateListener(null);

        if (cell != null && cell.transaction != null && TransactionCell$Factory.sameTransaction(cell.transaction, transaction)) {

            BadgeView pending = cell.getPendingDiamond();
            if (pending != null) {
                // The row's pending badge takes the flying copy's state, so it continues from
                // where the flight ended.
                pending.copyFrom(diamondView);
            }
            cell.setPending(false);

            {
                var rect = pendingBounds;
                if (!rect.isEmpty()) {
                    // startY is 150dp above the higher of the two centers, and the distance is
                    // twice the drop from there to the target. At density 2, with source center
                    // 900px and target 1000px, startY is 600 and the distance is 800. Then
                    // 800/0.6/2 ≈ 667, and times 0.04 ≈ 26.7, which lies inside the 20..36 clamp.
                    float startY = Math.min(sourceBounds.centerY(), rect.centerY()) - AndroidUtilities.dp(150f);

                    float distanceToFly = (rect.centerY() - startY) * 2f;
                    float duration = 0.6f;

                    float animationProgressVelocity = (distanceToFly / duration) / AndroidUtilities.density;

                    var cellToAnimate = cell;

                    // Any earlier spring on the row is cancelled first, so two springs never drive
                    // it. The new one starts at 0 with rest 0, so only its start velocity moves it
                    // before it settles back.
                    cellToAnimate.cancelSpring();
                    cellToAnimate.springAnimation = new SpringAnimation(new FloatValueHolder(0));
                    cellToAnimate.springAnimation.setSpring(
                        new SpringForce(0f).setDampingRatio(0.65f).setStiffness(200f)
                    );
                    cellToAnimate.springAnimation.setMinimumVisibleChange(0.001f);
                    cellToAnimate.springAnimation.setStartVelocity(Math.max(20f, Math.min(36f, animationProgressVelocity * 0.04f)));
                    cellToAnimate.springAnimation.addUpdateListener(new CellSpringListener(cellToAnimate, 0));
                    cellToAnimate.springAnimation.start();
                }
            }

        }

        diamondView.setPaused(true);
        overlay.removeView(diamondView);
        overlay.setClickable(false);
        sourceCell.setAlpha(sourceAlpha);
        // Without a fragment the root's Y translation is reset; with one, the fragment's
        // transition progress is set to its end.
        if (fragment == null) {
            root.setTranslationY(0);
        } else {
            fragment.setTransitionProgress(1);
        }

        ViewGroup parent = container;
        // While the sparkle effect still runs, the overlay moves into the attached parent layout's
        // view. Its translation is the difference between the two screen positions, so it stays
        // where it was on screen.
        if (fragment != null && stateMachine.isRunning()) {
            BaseFragment fragmentController = hostFragment;
            if (fragmentController.getParentLayout() != null) {
                ViewGroup target = fragmentController.getParentLayout().getView();
                if (target.isAttachedToWindow()) {
                    // reattach the overlay to the parent layout, keeping its on-screen position
                    int[] location = new int[2];
                    int[] window = new int[2];
                    parent.getLocationOnScreen(location);
                    target.getLocationOnScreen(window);
                    parent.removeView(overlay);
                    overlay.setTranslationX(location[0] - window[0]);
                    overlay.setTranslationY(location[1] - window[1]);
                    target.addView(overlay, new ViewGroup.LayoutParams(-1, -1));
                    // parent now names the group that holds the overlay, which is the group the
                    // delayed TaskRunnable receives.
                    parent = target;
                }
            }
        }
        onFinish.run();
        AndroidUtilities.runOnUIThread(650L, new TaskRunnable(this, parent, 3));
    }

    public final void positionDiamond(float centerX, float centerY, float size) {
        // The badge is laid out at 60dp, so the translation puts its center at the given point
        // relative to the overlay, and the scale maps 60dp to size. At density 2, a size of 90px
        // gives scale 90/120 = 0.75; the default center pivot keeps the center in place.
        int screenSize = AndroidUtilities.dp(60f);
        float left = centerX - overlay.getLeft() - screenSize / 2f;
        float top = centerY - overlay.getTop() - screenSize / 2f;
        diamondView.setTranslationX(left);
        diamondView.setTranslationY(top);
        float scale = size / screenSize;
        diamondView.setScaleX(scale);
        diamondView.setScaleY(scale);
    }

    public static RectF getRectInGroup(View view, ViewGroup root) {
        // Walks up from view to root, applying each view's transform matrix and then its left/top,
        // and subtracting each parent's scroll. root's own transform is not applied, and if root
        // is not an ancestor the walk stops at the top of the tree.
        RectF ans = new RectF(0, 0, view.getWidth(), view.getHeight());
        View current = view;
        while (current != root) {
            current.getMatrix().mapRect(ans);
            ans.offset(current.getLeft(), current.getTop());
            var parent = current.getParent();
            if (!(parent instanceof View)) {
                break;
            }
            current = (View) parent;
            ans.offset(-current.getScrollX(), -current.getScrollY());
        }
        return ans;
    }

    public static void computeRectInGroup(View view, View list, ViewGroup rootLayout, RectF outRect) {
        // Detached or zero-size views leave outRect unchanged, as does a rootLayout that is not an
        // ancestor.
        if (!view.isAttachedToWindow() || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        RectF ans = new RectF(0, 0, view.getWidth(), view.getHeight());
        View v = view;

        while (v != rootLayout) {
            Matrix matrix = v.getMatrix();
            matrix.mapRect(ans);
            // The list's translationY is taken out again, so its vertical shift does not move the
            // result.
            if (v == list) {
                ans.offset(0, -list.getTranslationY());
            }
            ans.offset(v.getLeft(), v.getTop());
            ViewParent parent = v.getParent();
            if (!(parent instanceof View)) {
                return;
            }
            v = (View) parent;
            ans.offset(-v.getScrollX(), -v.getScrollY());
        }
        outRect.set(ans);
    }

    public final void updateSourceBounds() {
        RectF bounds = sourceBounds;
        ViewGroup group = container;
        View view = sourceCell;
        var fragment = this.fragment;
        // Without a fragment, the bounds are measured relative to container while ignoring root's
        // translationY. With a fragment, they update only while the source is attached in the same
        // window as container, and are then shifted by topOffset - scrollOffset.
        if (fragment == null) {
            computeRectInGroup(view, root, group, bounds);
            return;
        }
        if (!view.isAttachedToWindow() || view.getRootView() != group.getRootView()) {
            return;
        }
        bounds.set(getRectInGroup(view, group));
        bounds.offset(0, fragment.topOffset - fragment.scrollOffset);
    }

    public final RectF getRectOnScreen(BadgeView view) {
        // Both branches return coordinates relative to container, despite the method's name. With
        // a fragment the view may sit in another view tree, so its rect passes through screen
        // coordinates.
        var fragment = this.fragment;
        if (fragment == null) {
            return getRectInGroup(view, container);
        }

        ViewGroup parent = (ViewGroup) view.getRootView();
        RectF result = getRectInGroup(view, parent);
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        result.offset(location[0], location[1]);


        container.getLocationOnScreen(location);
        result.offset(-location[0], -location[1]);
        return result;
    }
}
