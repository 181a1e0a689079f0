package org.telegram.ui.Wallet;

import androidx.dynamicanimation.animation.DynamicAnimation;

/**
 * Shared end listener for spring animations. Kind 0 goes to a BadgeView; every other kind treats
 * the target as a WalletAddressFragment.
 */
public final class AnimationEndDispatcher implements DynamicAnimation.OnAnimationEndListener {
    public final int kind;
    public final Object target;

    public AnimationEndDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
        switch (kind) {
            case 0:
                BadgeView.handleAnimationEnd((BadgeView) target, canceled, value);
                break;
            default:
                WalletAddressFragment fragment = (WalletAddressFragment) target;
                // The finished spring is dropped and progress is pinned at 1, so the fragment ends
                // fully applied even if the animation was cancelled.
                fragment.springAnimation = null;
                fragment.animationProgress = 1f;
                fragment.applyProgress();
                break;
        }
    }
}
