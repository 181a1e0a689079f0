/*
 * Animator listener that feeds each animated float into a WalletListFragment: kind 0 sets the open
 * progress through setOpenProgress, and any other kind stores switchProgress.
 */
package org.telegram.ui.Wallet;

import android.animation.ValueAnimator;

public final class ProgressAnimationListener implements ValueAnimator.AnimatorUpdateListener {
	public final WalletListFragment view;
	public final int kind;

	@Override
	public final void onAnimationUpdate(ValueAnimator valueAnimator) {
		switch (kind) {
			case 0:
				WalletListFragment viewLimits = this.view;
				viewLimits.setOpenProgress(((Float) valueAnimator.getAnimatedValue()).floatValue());
				return;
			default:
				WalletListFragment viewLimits2 = this.view;
				// The field is assigned first because updateSwitchProgress() takes no argument and
				// works from the stored value.
				viewLimits2.switchProgress = ((Float) valueAnimator.getAnimatedValue()).floatValue();
				viewLimits2.updateSwitchProgress();
				return;
		}
	}

	public ProgressAnimationListener(WalletListFragment viewLimits, int i) {
		this.kind = i;
		this.view = viewLimits;
	}
}
