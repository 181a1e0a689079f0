/*
 * A FrameLayout that stacks a scaled gift image under an OrbitPatternView and lets the user drag
 * to rotate it, while at rest the angle advances with system uptime. Touch down takes the current
 * time-based angle into rotationX, resets rotationY and springs toward 3; each move adds scaled
 * pointer deltas to both angles; release folds the drag into spinOffset so the idle angle resumes
 * from where the drag ended, then runs a 350 ms snap animator and springs back toward 1. Touches
 * are handled only while the orbit view has touchEnabled set and is visible. Attaching and
 * detaching pause the orbit view, and detaching also cancels both animators.
 */
package org.telegram.ui.Wallet;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.dynamicanimation.animation.FloatValueHolder;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.R;
import org.telegram.ui.Components.EaseInterpolators;
import org.telegram.ui.RotationUpdateListener;

import helpers.MathHelper;
import layout.LayoutHelper;

public final class SpinningGiftView extends FrameLayout {

    private static final double TAU = Math.PI * 2.0;
    /**
     * Angular speed in radians per second; currentAngle multiplies uptime seconds by it.
     */
    private static final double IDLE_SPEED_RAD_PER_SEC = 0.5961171984672546;

    public final ImageView giftImage;
    public final OrbitPatternView orbitView;

    public float spinOffset;                // offset added to the time-based idle angle.
    /**
     * Horizontal drag angle in radians. It is seeded from currentAngle on a fresh touch and folded
     * into spinOffset on release.
     */
    public float rotationX;
    /**
     * Vertical drag angle in radians. It is reset to 0 on a fresh touch, and its remainder modulo
     * 2π is handed to the snap listener on release.
     */
    public float rotationY;

    /**
     * Last position of the tracked pointer, used for per-move deltas; it is reseeded whenever the
     * tracked pointer changes so the next move does not jump.
     */
    public float lastTouchX;
    public float lastTouchY;

    /**
     * Created lazily by springTo and reused afterwards; springValue starts at 1, the value that
     * release springs back to.
     */
    public SpringAnimation springAnimator;
    public float springValue = 1.0f;

    public ValueAnimator snapAnimator;
    /**
     * Set by release when the snap animator starts and cleared by the next touch down.
     */
    public boolean isSnapping;

    /**
     * The pointer driving the rotation; INVALID_POINTER_ID means no drag is active, which makes
     * MOVE and unlisted actions return false.
     */
    public int activePointerId = MotionEvent.INVALID_POINTER_ID;

    public SpinningGiftView(Context context) {
        super(context);
        setClipChildren(false);

        giftImage = new ImageView(context);
        giftImage.setImageResource(R.drawable.mini_gram_72);
        giftImage.setScaleX(0.7407407407f);
        giftImage.setScaleY(0.7407407407f);
        addView(giftImage, LayoutHelper.createFrame(-1.0f, -1));

        orbitView = new OrbitPatternView(this, context, new WalletActions(this, 11));
        addView(orbitView, LayoutHelper.createFrame(-1.0f, -1));
    }

    /**
     * The first call builds a spring starting at springValue with damping 0.55 and stiffness 280.
     * Later calls only retarget it, so a spring still in flight continues from its current state
     * toward the new target.
     */
    public final void springTo(float toValue) {
        if (springAnimator == null) {
            springAnimator = new SpringAnimation(new FloatValueHolder(springValue));
            springAnimator.setSpring(new SpringForce(toValue)
                .setDampingRatio(0.55f)
                .setStiffness(280f));
            springAnimator.setMinimumVisibleChange(0.001f);
            springAnimator.addUpdateListener(new SpringUpdateListener(this, 1));
        }
        springAnimator.animateToFinalPosition(toValue);
    }

    /**
     * Example: at 10 s of uptime the idle part is 10 × 0.596 ≈ 5.96 rad, still under 2π, so the
     * result is 5.96 + spinOffset. The offset is added after the modulo, so the sum is not
     * wrapped.
     */
    public final float currentAngle() {
        double elapsedSec = SystemClock.uptimeMillis() / 1000.0;
        return (float) (elapsedSec * IDLE_SPEED_RAD_PER_SEC % TAU) + spinOffset;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        orbitView.setPaused(false);
    }

    @Override
    public final void onDetachedFromWindow() {
        // Cancelling here keeps the snap and spring from running while the view is off-window.
        orbitView.setPaused(true);
        if (snapAnimator != null) snapAnimator.cancel();
        if (springAnimator != null) springAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!orbitView.touchEnabled || orbitView.getVisibility() != VISIBLE) return false;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // The angle is reseeded only at rest, meaning no snap is running and springValue
                // is at most 1.001. A touch that interrupts a snap therefore keeps the current
                // drag angles instead of jumping to the idle angle.
                if (!isSnapping && springValue <= 1.001f) {
                    rotationX = currentAngle();
                    rotationY = 0.0f;
                }
                if (snapAnimator != null) {
                    snapAnimator.cancel();
                    snapAnimator = null;
                }
                isSnapping = false;
                activePointerId = event.getPointerId(0);
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                // Keeps the parent from taking over the gesture until release.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                springTo(3.0f);
                return true;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // If the lifted finger was the tracked one, tracking moves to the other pointer
                // (index 1 if index 0 lifted, otherwise 0), and its position becomes the new delta
                // origin.
                if (event.getPointerId(event.getActionIndex()) == activePointerId) {
                    int newIndex = event.getActionIndex() == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newIndex);
                    lastTouchX = event.getX(newIndex);
                    lastTouchY = event.getY(newIndex);
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                if (activePointerId == MotionEvent.INVALID_POINTER_ID) return false;
                int trackedIndex = event.findPointerIndex(activePointerId);
                // The tracked pointer is no longer in the event, so the drag ends as if released.
                if (trackedIndex < 0) {
                    release();
                    return true;
                }
                // Scale handed to addScaledDifference: 0.8° in radians divided by density. On a
                // density-3 screen this is about 0.0140 / 3 ≈ 0.00465.
                float added = (float) Math.toRadians(0.8f) / AndroidUtilities.density;
                rotationX = MathHelper.addScaledDifference(event.getX(trackedIndex), lastTouchX, added, rotationX);
                rotationY = MathHelper.addScaledDifference(event.getY(trackedIndex), lastTouchY, added, rotationY);
                lastTouchX = event.getX(trackedIndex);
                lastTouchY = event.getY(trackedIndex);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // A stray UP or CANCEL with no active drag does not start a snap.
                if (activePointerId != MotionEvent.INVALID_POINTER_ID) release();
                return true;
            }
            default:
                return activePointerId != MotionEvent.INVALID_POINTER_ID;
        }
    }

    /**
     * spinOffset becomes IEEEremainder(spinOffset + rotationX − currentAngle(), 2π). Right
     * afterwards, currentAngle() therefore equals rotationX modulo 2π, and the offset stays within
     * [−π, π]. The snap animator runs 0→1 with the wrapped rotationY, and the spring returns
     * toward 1.
     */
    public final void release() {
        activePointerId = MotionEvent.INVALID_POINTER_ID;
        float prevX;
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
        spinOffset = (float) Math.IEEEremainder(spinOffset + rotationX - currentAngle(), TAU);
        prevX = (float) Math.IEEEremainder(rotationY, TAU);
        isSnapping = true;
        snapAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        snapAnimator.setDuration(350L);
        snapAnimator.setInterpolator(EaseInterpolators.DEFAULT);
        snapAnimator.addUpdateListener(new RotationUpdateListener(this, prevX, 6));
        snapAnimator.start();
        springTo(1.0f);
    }
}
