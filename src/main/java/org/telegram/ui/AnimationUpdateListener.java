package org.telegram.ui;

import android.animation.ValueAnimator;
import android.view.View;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.Components.ViewAnimator;

/**
 * Drives the lock screens' show/hide animations (hidden section, hidden accounts, lock chats):
 * kind 0 slides the in-app keyboard by its 230 dp height, kind 1 moves the next button by 70 dp
 * and fades it.
 */
public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final Object owner;
    public final int kind;

    public AnimationUpdateListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce a Float; 0 is fully hidden and 1 is fully shown.
        float value = (float) animation.getAnimatedValue();
        View keyboard;
        View nextButton;
        ViewAnimator nextButtonHelper;
        if (owner instanceof TSettingsLockChatsActivity) {
            TSettingsLockChatsActivity a = (TSettingsLockChatsActivity) owner;
            keyboard = a.keyboardContainer;
            nextButton = a.nextButton;
            nextButtonHelper = a.buttonAnimator;
        } else if (owner instanceof TSettingsHiddenSectionActivity) {
            TSettingsHiddenSectionActivity a = (TSettingsHiddenSectionActivity) owner;
            keyboard = a.inputPanel;
            nextButton = a.nextButton;
            nextButtonHelper = a.nextButtonHelper;
        } else {
            TSettingsHiddenAccountsActivity a = (TSettingsHiddenAccountsActivity) owner;
            keyboard = a.keyboardView;
            nextButton = a.nextButton;
            nextButtonHelper = a.nextButtonHelper;
        }
        if (kind == 0) {
            keyboard.setAlpha(value);
            // At 0 the keyboard sits 230 dp below its place, at 0.5 it sits 115 dp below, and at 1
            // it is in place.
            keyboard.setTranslationY((1.0f - value) * AndroidUtilities.dp(230.0f));
            keyboard.requestLayout();
        } else {
            // The button's offset goes through the helper while its alpha is set on the view. At
            // 0.5 it sits 35 dp low and half faded.
            nextButtonHelper.setOffsetY((1.0f - value) * AndroidUtilities.dp(70.0f));
            nextButton.setAlpha(value);
        }
    }
}
