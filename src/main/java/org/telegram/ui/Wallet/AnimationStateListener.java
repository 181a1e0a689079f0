/*
 * Forwards an animator's lifecycle to a FlyToPageAnimator. A cancel reports onFinished(false) and
 * an end reports onFinished(true). A start prepares the host badge, but only when a fly animation
 * view was supplied.
 */
package org.telegram.ui.Wallet;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.Components.FlyAnimationView;

public final class AnimationStateListener extends AnimatorListenerAdapter {
	public final FlyToPageAnimator callback;
	public final FlyAnimationView animationView;
	public final BadgeView host;

	public AnimationStateListener(FlyToPageAnimator callback, FlyAnimationView animationView, BadgeView host) {
		this.callback = callback;
		this.animationView = animationView;
		this.host = host;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		// Android calls onAnimationEnd after onAnimationCancel, so a cancelled animation reports
		// false and then true.
		callback.onFinished(false);
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		callback.onFinished(true);
	}

	@Override
	public void onAnimationStart(Animator animation) {
		if (animationView != null) {
			AndroidUtilities.prepareForAnimation(host);
		}
	}
}
