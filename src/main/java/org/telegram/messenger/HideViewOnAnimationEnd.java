package org.telegram.messenger;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Ends the screen light's fade-out: takes the tint view off the window and forgets it and its
 * animator. A second end or cancel of the same fade fails inside the try and is only logged.
 */
public class HideViewOnAnimationEnd extends AnimatorListenerAdapter {
    private final ScreenLightService service;

    public HideViewOnAnimationEnd(ScreenLightService service) {
        this.service = service;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        try {
            // The fields are cleared only when removal succeeds. If it throws, they keep their
            // values and the error is logged.
            service.windowManager.removeViewImmediate(service.mLayout);
            service.mLayout = null;
            service.layoutAnimator = null;
        } catch (Exception e) {
            FileLog.e(e);
        }
    }
}
