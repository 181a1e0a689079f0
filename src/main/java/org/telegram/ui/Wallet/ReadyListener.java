/*
 * Animation state that, once marked ready, sets the ready flag on the FlyToPageAnimator it was
 * created for.
 */
package org.telegram.ui.Wallet;

import android.content.Context;

public final class ReadyListener extends anim.AnimationState {
  public final FlyToPageAnimator owner;

  public ReadyListener(FlyToPageAnimator owner, Context context, AnimationLocker locker) {
    super(context, locker, 2);
    this.owner = owner;
  }

  @Override
  public final void markReady() {
    owner.ready = true;
  }
}
