/*
 * A single-digit text field whose rounded outline colour is rebuilt from three inputs. Focus
 * chooses the base colour and the stroke width. errorProgress blends the colour toward the theme's
 * red text colour, and successProgress then blends it toward a fixed green. Each animate method
 * runs a 150 ms animator from the current progress to the target and calls updateOutline on every
 * frame; focus changes call it too.
 */
package org.telegram.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.view.Gravity;

import androidx.core.graphics.ColorUtils;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.EditTextBoldCursor;

/**
 * One digit box of a passcode code input. The outline follows focus and blends to red while an
 * error shows and to green while a success shows.
 */
public class CodeDigitField extends EditTextBoldCursor {

    private final GradientDrawable outline = new GradientDrawable();
    private float errorProgress;
    private float successProgress;
    /**
     * Kept so that a new animation can cancel one still running; the new one then starts from
     * wherever the old one stopped.
     */
    private ValueAnimator errorAnimator;
    private ValueAnimator successAnimator;

    public CodeDigitField(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setMaxLines(1);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setPadding(0, 0, 0, 0);
        outline.setCornerRadius(AndroidUtilities.dp(8));
        setBackground(outline);
        setTextColor(Theme.getColor(null, Theme.keyWindowBackgroundWhiteBlackText, false));
        // Paints the first, unfocused outline with both progresses at 0.
        updateOutline();
    }

    /** Whether a tap raises the system keyboard; off while the in-app keyboard is in use. */
    public void setShowSoftInputOnFocusCompat(boolean show) {
        setShowSoftInputOnFocus(show);
    }

    public void animateErrorProgress(float to) {
        if (errorAnimator != null) {
            errorAnimator.cancel();
        }
        // Starting at the current errorProgress rather than 0 keeps the colour continuous when a
        // reverse animation interrupts a running one.
        errorAnimator = ValueAnimator.ofFloat(errorProgress, to).setDuration(150);
        errorAnimator.addUpdateListener(a -> {
            errorProgress = (float) a.getAnimatedValue();
            updateOutline();
        });
        errorAnimator.start();
    }

    public void animateSuccessProgress(float to) {
        if (successAnimator != null) {
            successAnimator.cancel();
        }
        successAnimator = ValueAnimator.ofFloat(successProgress, to).setDuration(150);
        successAnimator.addUpdateListener(a -> {
            successProgress = (float) a.getAnimatedValue();
            updateOutline();
        });
        successAnimator.start();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Recolours the outline, because focus switches between the cursor and underline colours
        // and changes the stroke width.
        updateOutline();
    }

    private void updateOutline() {
        int color = Theme.getColor(null, isFocused() ? Theme.keyInputCursor : Theme.keyInputUnderline, false);
        // Order matters: success is applied last, so at full error and full success the outline is
        // pure green. At errorProgress 0.5 the colour lies halfway between the base colour and
        // red.
        color = ColorUtils.blendARGB(color, Theme.getColor(null, Theme.keyRedText, false), errorProgress);
        color = ColorUtils.blendARGB(color, 0xff4cb050, successProgress);
        // A focused box gets a 2 dp stroke; the others get 1.5 dp.
        outline.setStroke(AndroidUtilities.dp(isFocused() ? 2 : 1.5f), color);
        invalidate();
    }
}
