/*
 * Plays a flight from a source badge cell toward a destination cell. A copy of the badge and a
 * second overlay view go into a full-size container added over the host group, and a 600 ms linear
 * animator drives progress through an update dispatcher. The constructor measures the source, adds
 * the container and posts startRunnable, so starting is deferred to a later message on the
 * container's queue. finish removes the overlays, restores the source's alpha and either its
 * translation or the sheet alpha, may start a landing spring on the destination, runs onFinish and
 * schedules the last step 650 ms later.
 */
package org.telegram.ui.Wallet;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import androidx.dynamicanimation.animation.FloatValueHolder;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.tgnet.tl.TL_wallet;
import org.telegram.ui.Wallet.StickerCardHost;
import org.telegram.ui.Components.SheetLayout;
import org.telegram.ui.TopicFragment;

import layout.LayoutParamsFactory;

public final class FlyToPageAnimator {

    /**
     * Flight length in milliseconds; finish also uses it to turn a distance into a spring start
     * velocity.
     */
    private static final long DURATION = 600;

    public final BadgeView sourceCell;
    public final View sourceView;
    public final SheetLayout sheet;
    public final TopicFragment hostFragment;
    public final TL_wallet.walletTransaction transaction;
    public final Runnable onFinish;
    /**
     * Captured before the flight so finish can put the source cell back to the alpha it had.
     */
    public final float sourceAlpha;

    public final ViewGroup host;
    public final BadgeView diamondView;
    public final ReadyListener readyView;
    public final WalletDrawContainer container;

    public final PathInterpolator decelerateInterpolator = new PathInterpolator(0.3f, 0f, 0.8f, 0.15f);
    public final AnimatorSet animatorSet = new AnimatorSet();
    public final ShineEffect shineEffect = new ShineEffect();

    /**
     * Source bounds in host coordinates, updated in place by updateSourceBounds, so holders of
     * this object see the changes.
     */
    public final RectF sourceBounds;
    /**
     * Destination bounds; finish starts the landing spring only while they are non-empty.
     */
    public final RectF pendingBounds = new RectF();
    public final long startTime = SystemClock.uptimeMillis();

    /**
     * Destination cell; while it is null, finish and updateFlight skip all card-specific work.
     */
    public StickerCardHost cell;
    /**
     * Flight progress; finish needs it at 1 or more to start the spring, and updateFlight blends
     * orientation once it passes 0.55.
     */
    public float progress;
    public boolean finished, cancelled;
    public boolean springRunning;
    /**
     * Set on the first finish call so any later call returns at once.
     */
    public boolean finishing;

    public FlyToPageAnimator(ViewGroup hostViewGroup, View sourceView, BadgeView sourceCell, TopicFragment hostFragment, TL_wallet.walletTransaction tx, Runnable onFinish, SheetLayout bottomSheetParent) {
        this.sheet = bottomSheetParent;
        host = hostViewGroup;
        this.sourceView = sourceView;
        this.sourceCell = sourceCell;
        sourceAlpha = sourceCell.getAlpha();
        this.hostFragment = hostFragment;
        transaction = tx;
        this.onFinish = onFinish;

        // Measured before the container exists; updateSourceBounds then corrects it if the source
        // is attached under the same root as the host.
        sourceBounds = TransactionTransition.getRectInGroup(sourceCell, hostViewGroup);
        updateSourceBounds();

        container = new WalletDrawContainer(this, hostViewGroup.getContext());
        container.setClipChildren(false);
        container.setClipToPadding(false);
        container.setClickable(true);
        diamondView = new BadgeView(hostViewGroup.getContext(), 60, true);
        // 360 × 1.5 gives 540 degrees of continuous rotation.
        diamondView.setContinuousRotation(360f * 1.5f);
        diamondView.copyStateFrom(sourceCell);
        diamondView.setAlpha(0f);
        container.addView(diamondView, LayoutParamsFactory.frame(60, 60, Gravity.LEFT | Gravity.TOP));

        readyView = new ReadyListener(this, hostViewGroup.getContext(), new FlyToPageRunnable(this, 1));
        readyView.setAlpha(0.001f);
        readyView.setPaused(false);
        container.addView(readyView, LayoutParamsFactory.frame(60, 60, Gravity.LEFT | Gravity.TOP));

        hostViewGroup.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Puts the copy over the source's center at the source's width, so it starts covering the
        // source exactly.
        positionDiamond(sourceBounds.centerX(), sourceBounds.centerY(), sourceBounds.width());

        diamondView.setReadyCallback(new FlyToPageRunnable(this, 2));

        var animator = ValueAnimator.ofFloat(0, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new AnimationUpdateDispatcher(this, 3));
        animatorSet.playTogether(animator);
        animatorSet.addListener(new AnimationStateListener(this, bottomSheetParent, sourceCell));
        container.post(startRunnable);
    }

    public final FlyToPageRunnable startRunnable = new FlyToPageRunnable(this, 0);

    public void finish(boolean sticker) {
        if (finishing) {
            return;
        }
        finishing = true;

        // Cancels the start if it has not run yet, and drops the ready callback so it cannot fire
        // after teardown.
        container.removeCallbacks(startRunnable);
        diamondView.setReadyCallback(null);

        if (cell != null) {
            cell.transferCard.setAnimating(false);
            // The spring starts only if sticker is set, the flight completed, destination bounds
            // are known, the cell is attached and it still shows this transaction.
            if (sticker && progress >= 1f && !pendingBounds.isEmpty() && cell.isAttachedToWindow() && WalletController.isTransactionMessage(cell.getMessageObject(), transaction)) {
                // The apex sits 150dp above the higher of the two centers, the smaller y.
                float targetY = Math.min(sourceBounds.centerY(), pendingBounds.centerY()) - AndroidUtilities.dp(150f);
                // DURATION / 1000f is 0.6 s. Example: a 300px gap at density 2 gives 300 × 2 / 0.6
                // / 2 = 500, and 500 × 0.04 = 20, which the clamp below keeps within 20 to 36.
                float velocity = (pendingBounds.centerY() - targetY) * 2f / (DURATION / 1000f) / AndroidUtilities.density;
                var holder = cell.transferCard;
                // Stops any running spring before replacing it, so two springs never drive the
                // same card.
                holder.stopSpring();
                holder.spring = new SpringAnimation(new FloatValueHolder(0f));
                holder.spring.setSpring(new SpringForce(0f)
                        .setDampingRatio(0.65f)
                        .setStiffness(200f));
                holder.spring.setMinimumVisibleChange(0.001f);
                holder.spring.setStartVelocity(Math.max(20f, Math.min(36f, velocity * 0.04f)));
                holder.spring.addUpdateListener(new TransferCardListener(holder, 1));
                holder.spring.start();
            }
        }

        readyView.setPaused(true);
        container.removeView(readyView);
        diamondView.setPaused(true);
        container.removeView(diamondView);
        container.setClickable(false);
        sourceCell.setAlpha(sourceAlpha);
        if (sheet == null) {
            sourceView.setTranslationY(0);
        } else {
            sheet.setSheetAlpha(1f);
        }

        ViewGroup targetParent = host;

        // keep the effect running above the sheet while it closes
        if (sheet != null && sticker && shineEffect.hasParticles() && hostFragment.getParentLayout() != null) {
            ViewGroup parent = hostFragment.getParentLayout().getView();
            if (parent.isAttachedToWindow()) {
                int[] from = new int[2];
                int[] to = new int[2];

                // Screen positions of both parents: translating the container by their difference
                // keeps it at the same spot on screen after reparenting, e.g. host at y 400 and
                // parent at y 100 give translationY 300.
                host.getLocationOnScreen(from);
                parent.getLocationOnScreen(to);

                // Removal must come first, because Android refuses to add a view that still has a
                // parent.
                host.removeView(container);
                container.setTranslationX(from[0] - to[0]);
                container.setTranslationY(from[1] - to[1]);
                parent.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                targetParent = parent;
            }
        }

        onFinish.run();
        // The deferred step runs 650 ms later, 50 ms past the flight length, and gets the parent
        // the container now lives in.
        AndroidUtilities.runDelayed(650, new org.telegram.ui.Stories.recorder.DeferredAction(this, targetParent, 26));
    }

    /**
     * Centers both overlays at (pageX, pageY) in host coordinates by converting to container-local
     * coordinates and subtracting half the 60dp texture. Scale is contentSize over 60dp, e.g.
     * 120px at density 2, so a 60px source gives 0.5; the default center pivot keeps the center
     * fixed while scaling.
     */
    public void positionDiamond(float pageX, float pageY, float contentSize) {
        float textureSize = AndroidUtilities.dp(60f);
        float scale = contentSize / textureSize;
        float localCenterX = pageX - container.getLeft();
        float localCenterY = pageY - container.getTop();
        float originX = localCenterX - textureSize / 2f;
        float originY = localCenterY - textureSize / 2f;

        diamondView.setTranslationX(originX);
        diamondView.setTranslationY(originY);
        diamondView.setScaleX(scale);
        diamondView.setScaleY(scale);
        readyView.setTranslationX(diamondView.getTranslationX());
        readyView.setTranslationY(diamondView.getTranslationY());
        readyView.setScaleX(scale);
        readyView.setScaleY(scale);
    }

    /**
     * Returns host-relative bounds: without a sheet they are measured directly; with one,
     * root-relative bounds are shifted by the root's screen position, then by the negative of the
     * host's.
     */
    public RectF getRectOnScreen(OrbitPatternView targetView) {
        if (sheet == null) {
            return TransactionTransition.getRectInGroup(targetView, host);
        }
        ViewGroup rootView = (ViewGroup) targetView.getRootView();
        RectF rect = TransactionTransition.getRectInGroup(targetView, rootView);
        int[] loc = new int[2];
        rootView.getLocationOnScreen(loc);
        rect.offset(loc[0], loc[1]);
        host.getLocationOnScreen(loc);
        rect.offset(-loc[0], -loc[1]);
        return rect;
    }

    /**
     * Copies the badge's yaw and pitch into the overlay and marks both dirty so it picks them up.
     */
    public void updateFlight() {
        if (readyView == null){
            return;
        }
        float yaw = diamondView.getFlightYaw();
        float pitch = diamondView.getFlightPitch();
        if (cell != null) {
            // near the end of the flight, blend toward the card's own orientation
            float t = Math.max(0f, Math.min(1f, (progress - 0.55f) / 0.45f));
            t = androidx.core.app.nul_2.A(t, 2f, 3f, t * t);
            float targetYaw = cell.transferCard.getYaw();
            // IEEEremainder brings the difference into the range -π to π so yaw turns the short
            // way, e.g. 3π/2 becomes -π/2.
            yaw += (float) Math.IEEEremainder(targetYaw - yaw, Math.PI * 2.0) * t;
            // The target pitch is 14% of the card's own pitch.
            float targetPitch = cell.transferCard.orientation.pitch * 0.14f;
            pitch += (targetPitch - pitch) * t;
        }
        readyView.yaw = yaw;
        readyView.pitch = pitch;
        readyView.yawDirty = true;
        readyView.pitchDirty = true;
    }

    public void updateSourceBounds() {
        // Leaves the last bounds in place while the source is detached or under a different root
        // than the host.
        if (!sourceCell.isAttachedToWindow() || sourceCell.getRootView() != host.getRootView()) {
            return;
        }
        if (sheet == null) {
            TransactionTransition.computeRectInGroup(sourceCell, sourceView, host, sourceBounds);
        } else {
            sourceBounds.set(TransactionTransition.getRectInGroup(sourceCell, host));
            // With a sheet, the bounds shift by the sheet's top offset minus its scroll offset.
            sourceBounds.offset(0f, sheet.topOffset - sheet.scrollOffset);
        }
    }
}
