/*
 * Ignores every touch while the owning badge is locked, returning false without calling the
 * superclass so the event is not consumed; otherwise normal animated-view handling decides.
 */
package org.telegram.ui.Wallet;

import android.content.Context;
import android.view.MotionEvent;

import widgets.AnimatedView;

public final class LockedTouchView extends AnimatedView {
    public final BadgeView owner;
    public LockedTouchView(BadgeView owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return !owner.locked && super.onTouchEvent(event);
    }
}
