/*
 * Runs cleanup when an animation ends, for both property animators and spring animations, choosing
 * the branch by the integer kind fixed at construction. Each branch casts the stored target and
 * restores the resting visibility, scale, offset, layer or selection state that the animation had
 * changed. Many branches also null the animator field the target holds. The branches for kinds 1
 * and 5 first compare the finishing animator with the one the target still holds, so an end from a
 * superseded animation there changes nothing.
 */
package org.telegram.ui.Wallet;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.dynamicanimation.animation.DynamicAnimation;

/**
 * Shared end listener whose behaviour is chosen by kind; target must be the type the matching case
 * casts to, or the cast throws ClassCastException. Any kind above 15 falls to the default case.
 * As the end listener of a spring animation, kind 0 goes to a BadgeView; every other kind treats
 * the target as a WalletAddressFragment.
 */
public final class AnimationEndDispatcher extends AnimatorListenerAdapter implements DynamicAnimation.OnAnimationEndListener {
    /**
     * Picks the switch branch in both onAnimationEnd overloads; it is final, so one instance
     * always runs the same cleanup.
     */
    public final int kind;
    /**
     * Held untyped and cast only when an end callback fires, so a mismatched pairing surfaces
     * then, not at construction.
     */
    public final Object target;

    public AnimationEndDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Also runs after a cancel, because Android calls onAnimationEnd following onAnimationCancel,
     * so every branch here must suit an interrupted animation too.
     */
    @Override public final void onAnimationEnd(Animator animator) {
        switch (kind) {
            case 0:
                ((TransferCard) target).onAppearEnd();
                return;
            case 1: {
                WalletListFragment limits = (WalletListFragment) target;
                // Clears the field only if it still points at this animator, so a newer scroll
                // animation started before this one ended keeps its reference.
                if (limits.scrollAnimator == animator) {
                    limits.scrollAnimator = null;
                }
                return;
            }
            case 2: {
                ExpandController controller = (ExpandController) target;
                controller.animating = false;
                controller.animator = null;
                // Takes the content view off its offscreen layer once the expand animation has
                // stopped.
                controller.contentView.setLayerType(View.LAYER_TYPE_NONE, null);
                return;
            }
            case 3: {
                CardState state = (CardState) target;
                // Snaps the card offset back to zero, so the next animation starts from the
                // origin.
                state.x = 0f;
                state.y = 0f;
                state.animator = null;
                return;
            }
            case 4: {
                BadgeView badge = (BadgeView) target;
                badge.flightAnimator = null;
                // Resets the flight transform to identity (scale 1, no x or y offset) before
                // invalidateFlight redraws.
                badge.flightScale = 1f;
                badge.flightOffsetY = 0f;
                badge.flightOffsetX = 0f;
                badge.invalidateFlight();
                return;
            }
            case 5: {
                InputToggle holder = (InputToggle) target;
                View wrapper = holder.primaryView;
                View focusView = holder.inputView;
                // A stale end from a replaced animator returns here; otherwise it would apply
                // visibility from the older toggle over the newer one.
                if (holder.animator != animator) {
                    return;
                }
                holder.animator = null;
                // Exactly one of the two views ends up visible: inputShown true shows inputView
                // and hides primaryView, false does the reverse; INVISIBLE keeps both in layout.
                wrapper.setVisibility(holder.inputShown ? View.INVISIBLE : View.VISIBLE);
                focusView.setVisibility(holder.inputShown ? View.VISIBLE : View.INVISIBLE);
                // Focus and keyboard are requested only when the input is the shown view and
                // keyboardSuppressed is false.
                if (holder.inputShown && !holder.keyboardSuppressed) {
                    focusView.requestFocus();
                    org.telegram.messenger.AndroidUtilities.showKeyboard(focusView);
                }
                return;
            }
            case 6: {
                WalletContext context = (WalletContext) target;
                context.animator = null;
                // Final visibility follows the two flags independently, so both views can end up
                // hidden or both shown.
                context.primaryView.setVisibility(context.primaryHidden ? View.INVISIBLE : View.VISIBLE);
                context.secondaryView.setVisibility(context.secondaryShown ? View.VISIBLE : View.INVISIBLE);
                return;
            }
            case 7: {
                org.telegram.ui.bots.FadeOutView dateView = (org.telegram.ui.bots.FadeOutView) target;
                dateView.setVisibility(View.GONE);
                org.telegram.ui.bots.FadeOutView.access$302(dateView, null);
                return;
            }
            case 8:
                ((org.telegram.ui.bots.BotButtonsPanel) target).overlayView.setVisibility(View.GONE);
                return;
            case 9:
                ((org.telegram.ui.bots.BotProgressPanel) target).progressView.setVisibility(View.GONE);
                return;
            case 10:
                ((org.telegram.ui.web.WebToolbar) target).progressView.setVisibility(View.GONE);
                return;
            case 11: {
                paint.BrushController holder = (paint.BrushController) target;
                // Reapplies the brush with the view's current color once the animation is over,
                // then clears the animator.
                holder.paintView.getPainting().applyBrush(null, holder.paintView.getCurrentColor(), true, null);
                holder.animator = null;
                return;
            }
            case 12: {
                gem.SceneState state = (gem.SceneState) ((gem.SceneHolder) target).scene;
                int i = gem.SceneState.frameCount;
                state.reset();
                return;
            }
            case 13: {
                gem.SceneState state = (gem.SceneState) target;
                state.animator = null;
                state.refresh();
                return;
            }
            case 14: {
                // Calls the adapter's default end handler, which does nothing; only this branch
                // makes that call.
                super.onAnimationEnd(animator);
                gem.PlaybackView playbackView = ((gem.PlaybackController) target).playbackView;
                // Zeroes the transform offset before applyState re-applies currentState, so the
                // state is applied from an unshifted position.
                playbackView.transform.offset = 0f;
                playbackView.animator = null;
                playbackView.applyState(playbackView.currentState);
                return;
            }
            case 15: {
                controls.SelectorState player = (controls.SelectorState) target;
                player.scale = 1f;
                // Resets scale to 1 and the selected index to -1.
                player.selectedIndex = -1;
                controls.SelectionListener audioPlayer = player.listener;
                // A selection event queued during the animation is dispatched once here; pending
                // is cleared first, so a dispatch that re-enters does not fire it again.
                if (audioPlayer != null && audioPlayer.pending) {
                    audioPlayer.pending = false;
                    audioPlayer.dispatch();
                }
                player.animator = null;
                return;
            }
            default: {
                controls.PressEffect dialog = (controls.PressEffect) target;
                View button = dialog.view;
                // Puts the pressed view back to full scale on both axes.
                button.setScaleX(1f);
                button.setScaleY(1f);
                return;
            }
        }
    }

    @Override
    public final void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
        switch (kind) {
            case 0:
                BadgeView.handleAnimationEnd((BadgeView) target, canceled, value);
                break;
            default:
                WalletAddressFragment fragment = (WalletAddressFragment) target;
                fragment.springAnimation = null;
                // Forces progress to its final value of 1 whether or not the spring was canceled,
                // then applyProgress applies it.
                fragment.animationProgress = 1f;
                fragment.applyProgress();
                break;
        }
    }
}
