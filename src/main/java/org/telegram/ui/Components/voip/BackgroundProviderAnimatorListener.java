/*
 * Routes each ValueAnimator update, with the provider it was built for, to one of two static
 * handlers on VoIPBackgroundProvider, picked by the mode.
 */
package org.telegram.ui.Components.voip;

import android.animation.ValueAnimator;

public final class BackgroundProviderAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final VoIPBackgroundProvider provider;

    public BackgroundProviderAnimatorListener(VoIPBackgroundProvider voIPBackgroundProvider, int mode) {
        this.mode = mode;
        this.provider = voIPBackgroundProvider;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Only mode 0 updates the dark alpha; every other mode falls through to the degrade
        // progress handler.
        switch (this.mode) {
            case 0:
                VoIPBackgroundProvider.updateDarkAlpha(this.provider, valueAnimator);
                return;
            default:
                VoIPBackgroundProvider.updateDegradeProgress(this.provider, valueAnimator);
                return;
        }
    }
}
