package org.telegram.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Shows or hides at the ends of the lock screens' animations (hidden section, hidden accounts,
 * lock chats): kind 0 the in-app keyboard, kind 1 the next button.
 */
public final class AnimationEndListener extends AnimatorListenerAdapter {

    /**
     * The owner must be one of the three lock activities; any other type fails the cast in
     * target().
     */
    public final Object owner;
    public final boolean show;
    public final int kind;

    public AnimationEndListener(Object owner, boolean show, int kind) {
        this.owner = owner;
        this.show = show;
        this.kind = kind;
    }

    private View target() {
        if (owner instanceof TSettingsLockChatsActivity) {
            TSettingsLockChatsActivity a = (TSettingsLockChatsActivity) owner;
            return kind == 0 ? a.keyboardContainer : a.nextButton;
        }
        if (owner instanceof TSettingsHiddenSectionActivity) {
            TSettingsHiddenSectionActivity a = (TSettingsHiddenSectionActivity) owner;
            return kind == 0 ? a.inputPanel : a.nextButton;
        }
        // Any owner that is not one of the two types above is cast to the hidden accounts screen.
        TSettingsHiddenAccountsActivity a = (TSettingsHiddenAccountsActivity) owner;
        return kind == 0 ? a.keyboardView : a.nextButton;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // A view being shown turns visible at the start so its fade-in can be seen. A view being
        // hidden goes away only at the end, so its fade-out plays.
        if (show) {
            target().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!show) {
            target().setVisibility(View.GONE);
        }
        // Only the next button's animator is tracked. The field is cleared only while it still
        // holds this animation, so an animator started in the meantime is kept.
        if (kind == 1) {
            if (owner instanceof TSettingsLockChatsActivity) {
                TSettingsLockChatsActivity a = (TSettingsLockChatsActivity) owner;
                if (a.animator == animation) {
                    a.animator = null;
                }
            } else if (owner instanceof TSettingsHiddenSectionActivity) {
                TSettingsHiddenSectionActivity a = (TSettingsHiddenSectionActivity) owner;
                if (a.currentAnimator == animation) {
                    a.currentAnimator = null;
                }
            } else {
                TSettingsHiddenAccountsActivity a = (TSettingsHiddenAccountsActivity) owner;
                if (a.fadeAnimator == animation) {
                    a.fadeAnimator = null;
                }
            }
        }
    }
}
