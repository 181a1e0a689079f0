package org.telegram.messenger;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

// An emoji character in text; the emoji pictures are not in this tree, so the font draws it.
public class EmojiSpan extends CharacterStyle {

    @Override
    public void updateDrawState(TextPaint paint) {
    }
}
