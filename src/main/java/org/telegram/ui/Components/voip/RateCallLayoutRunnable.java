/*
 * Deferred task tied to a RateCallLayout and one RLottieImageView; mode 0 passes both to
 * startStarAnimation and any other mode to stopStarAnimation, so a start and its matching stop are
 * posted as separate instances.
 */
package org.telegram.ui.Components.voip;

import org.telegram.ui.Components.RLottieImageView;

public final class RateCallLayoutRunnable implements Runnable {
    public final int mode;
    public final RateCallLayout layout;
    public final RLottieImageView view;

    public RateCallLayoutRunnable(RateCallLayout rateCallLayout, RLottieImageView imageView, int mode) {
        this.mode = mode;
        this.layout = rateCallLayout;
        this.view = imageView;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                RateCallLayout.startStarAnimation(this.layout, this.view);
                return;
            default:
                RateCallLayout.stopStarAnimation(this.layout, this.view);
                return;
        }
    }
}
