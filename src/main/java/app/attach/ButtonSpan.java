package app.attach;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

import org.telegram.tgnet.tl.TL_keyboard;
import org.telegram.tgnet.tl.TL_iv;

/**
 * Marks the text of an inline button inside a rich text; the button node it carries is written
 * back as it is.
 */
public final class ButtonSpan extends CharacterStyle {

    public final TL_iv.textButton button;

    public ButtonSpan(TL_iv.textButton button) {
        this.button = button;
    }

    /**
     * Buttons that open a link, copy a text or open a profile are shown as buttons.
     */
    public static boolean isSupportedType(TL_keyboard.InlineButtonType type) {
        // Every other button type returns false.
        return type instanceof TL_keyboard.TL_inlineButtonTypeUrl
                || type instanceof TL_keyboard.TL_inlineButtonTypeCopy
                || type instanceof TL_keyboard.TL_inlineButtonTypeUserProfile;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // Only bolds the text. Color and underline stay as the paint has them.
        paint.setFakeBoldText(true);
    }
}
