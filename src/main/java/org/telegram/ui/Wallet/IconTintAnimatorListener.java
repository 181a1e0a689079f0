/*
 * Animator update listener that pulses an icon while switching its lock look. The scale follows a
 * V shape across the animated value, and on the first frame at or past the midpoint the tint and
 * drawable switch to the locked or unlocked version. The shared AtomicBoolean limits that switch
 * to one per animation. The one-element array lets the caller choose the locked state up to that
 * frame.
 */
package org.telegram.ui.Wallet;

import android.animation.ValueAnimator;
import android.graphics.PorterDuff;
import android.widget.ImageView;

import java.util.concurrent.atomic.AtomicBoolean;

import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.ThemeTint;

public final class IconTintAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final ImageView icon;
    public final AtomicBoolean tinted;
    public final boolean[] locked;
    public final ResourcesProvider theme;

    public IconTintAnimatorListener(ImageView icon, AtomicBoolean tinted, boolean[] locked, ResourcesProvider theme) {
        this.icon = icon;
        this.tinted = tinted;
        this.locked = locked;
        this.theme = theme;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float value = (Float) animator.getAnimatedValue();
        // Scale dips from 1.0 at both ends to 0.75 at the midpoint.
        float scale = 0.75f + 0.25f * (Math.abs(value - 0.5f) / 0.5f);
        // For example, a value of 0.25 gives |0.25 - 0.5| / 0.5 = 0.5, so the scale is 0.75 +
        // 0.125 = 0.875.
        icon.setScaleX(scale);
        icon.setScaleY(scale);
        // locked[0] is read here, at the moment of the swap, and both the tint key and the
        // drawable follow it.
        if (value >= 0.5f && !tinted.get()) {
            tinted.set(true);
            ThemeTint.applyColorFilter(icon, locked[0] ? Theme.key_lockedIcon : Theme.key_unlockedIcon, theme, PorterDuff.Mode.SRC_IN);
            icon.setImageResource(locked[0] ? R.drawable.wallet_comment_locked : R.drawable.wallet_comment_unlocked);
        }
    }
}
