/*
 * Per-frame animation step for a BadgeView, run through Choreographer: mode 0 advances the badge's
 * decaying spin, and any other mode advances its continuous pulse. While motion should go on, each
 * step re-posts the view's own stored callback, so the loop stops simply by not posting again.
 * Both modes use the real time between frames, capped at 0.05 s so that a long pause cannot cause
 * one large jump.
 */
package org.telegram.ui.Wallet;

import android.view.Choreographer;

public final class SpinnerFrameCallback implements Choreographer.FrameCallback {
    public final BadgeView spinner;
    public final int mode;

    @Override
    public final void doFrame(long frameTimeNanos) {
        switch (this.mode) {
            case 0:
                BadgeView badgeView = this.spinner;
                if (!badgeView.spinEnabled) {
                    return;
                }
                long previousFrameTime = badgeView.lastFrameTime;
                // A lastFrameTime of 0 marks the first frame, which is assumed to last 1/60 s.
                float dt = previousFrameTime == 0 ? 0.016666668f : Math.min(0.05f, ((float) (frameTimeNanos - previousFrameTime)) / 1.0E9f);
                badgeView.lastFrameTime = frameTimeNanos;
                // exponential decay of the spin velocity
                float decay = (float) Math.exp(-(dt / 0.55f));
                // With a 0.55 s time constant, the angle gains exactly what velocity*0.55 loses,
                // so a spin at 720 deg/s travels 396 degrees in total. At 60 fps the first frame
                // gives a decay of about 0.970, a step of about 11.8 degrees and a velocity near
                // 698.
                badgeView.spinAngle = (badgeView.spinAngle + ((1.0f - decay) * (badgeView.spinVelocity * 0.55f))) % 360.0f;
                badgeView.spinVelocity *= decay;
                badgeView.invalidateSpin();
                if (Math.abs(badgeView.spinVelocity) > 0.5f) {
                    Choreographer.getInstance().postFrameCallback(badgeView.spinCallback);
                    return;
                }
                // Below 0.5 deg/s the spin stops and its state resets, so the next spin starts
                // again with a fresh first frame.
                badgeView.spinVelocity = 0.0f;
                badgeView.spinning = false;
                badgeView.lastFrameTime = 0L;
                return;
            default:
                BadgeView pulsingView = this.spinner;
                // The pulse continues only while it is enabled, the view is attached and an icon
                // is set; if any of these fails, the loop stops.
                if (pulsingView.pulsing && pulsingView.attached && pulsingView.icon != null) {
                    long previousPulseTime = pulsingView.lastPulseTime;
                    // Unlike the spin, the first pulse frame uses a step of zero.
                    float pulseDt = previousPulseTime == 0 ? 0.0f : Math.min(0.05f, ((float) (frameTimeNanos - previousPulseTime)) / 1.0E9f);
                    pulsingView.lastPulseTime = frameTimeNanos;
                    switch (pulsingView.pulseMode) {
                        case -1:
                            float pulseDecay = (float) Math.exp(-(pulseDt / 0.75f));
                            // The angle drifts at pulseDir deg/s, or at -18 deg/s when pulseDir is
                            // 0, plus a decaying kick with a 0.75 s time constant.
                            float angle = pulsingView.pulseAngle + (pulsingView.pulseDir == 0.0f ? -18.0f : pulsingView.pulseDir) * pulseDt;
                            float velocity = pulsingView.pulseVelocity;
                            pulsingView.pulseAngle = (angle + ((1.0f - pulseDecay) * (0.75f * velocity))) % 360.0f;
                            pulsingView.pulseVelocity = velocity * pulseDecay;
                            // The phase completes a full turn every 8 seconds, so scale swings
                            // between -9 and 9 over that period.
                            pulsingView.phase += (pulseDt * 3.141592653589793d * 2.0d) / 8.0d;
                            pulsingView.phase %= 6.283185307179586d;
                            pulsingView.scale = (float) Math.sin(pulsingView.phase) * 9.0f;
                            pulsingView.update();
                            break;
                    }
                    // Pulse modes other than -1 change nothing but still keep the loop posted.
                    Choreographer.getInstance().postFrameCallback(pulsingView.pulseCallback);
                    return;
                }
                return;
        }
    }

    public SpinnerFrameCallback(BadgeView badgeView, int mode) {
        this.mode = mode;
        this.spinner = badgeView;
    }
}
