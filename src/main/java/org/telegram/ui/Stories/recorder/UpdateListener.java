package org.telegram.ui.Stories.recorder;

import android.animation.ValueAnimator;

import app.backdrop.QrScanOverlay;

/** Kind 12: moves a QR scanner overlay's progress with its animator, and redraws it. */
public class UpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final Object owner;
    public final int kind;

    public UpdateListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The owner is cast to QrScanOverlay without checking kind, so any other owner throws
        // ClassCastException on the first frame.
        QrScanOverlay overlay = (QrScanOverlay) owner;
        // The animator has to produce floats; an int animator would fail this cast.
        overlay.progress = (float) animation.getAnimatedValue();
        overlay.invalidate();
    }
}
