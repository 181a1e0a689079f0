package org.telegram.messenger;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

/**
 * Restyles a message text: 1 bold, 2 italic, 3 strike-through, 4 underline (as spans), and 5 to 13
 * the Latin letters in one of the Unicode mathematical alphabets (which survive sending as text).
 * 0 or any other style leaves the text as it is.
 */
public class MessageBeautifier {
    /** First code point ("A") of each alphabet for styles 5..13; "a" follows 26 code points later. */
    private static final int[] ALPHABETS = {
            0x1D400, // bold
            0x1D468, // bold italic
            0x1D4D0, // bold script
            0x1D56C, // bold fraktur
            0x1D5A0, // sans-serif
            0x1D5D4, // sans-serif bold
            0x1D608, // sans-serif italic
            0x1D63C, // sans-serif bold italic
            0x1D670  // monospace
    };

    /** preview marks a text that is only shown (the style picker); it is styled the same way. */
    public static CharSequence beautify(int style, CharSequence text, boolean preview) {
        if (text == null) {
            return null;
        }
        if (style >= 1 && style <= 4) {
            SpannableString span = new SpannableString(text);
            // Styles 1 to 4 span the whole text. SPAN_EXCLUSIVE_EXCLUSIVE keeps text later
            // inserted at either edge out of the style.
            Object what = style == 1 ? new StyleSpan(Typeface.BOLD) : style == 2 ? new StyleSpan(Typeface.ITALIC) : style == 3 ? new StrikethroughSpan() : new UnderlineSpan();
            span.setSpan(what, 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return span;
        }
        // Nine alphabets, so style 13 is the last one mapped.
        if (style >= 5 && style < 5 + ALPHABETS.length) {
            int base = ALPHABETS[style - 5];
            // Each mapped letter is a supplementary code point of two chars, so twice the length
            // fits an all-letter text.
            StringBuilder builder = new StringBuilder(text.length() * 2);
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if (c >= 'A' && c <= 'Z') {
                    // Style 5 and 'C' give 0x1D400 + 2 = 0x1D402.
                    builder.appendCodePoint(base + (c - 'A'));
                } else if (c >= 'a' && c <= 'z') {
                    // Style 5 and 'b' give 0x1D400 + 26 + 1 = 0x1D41B.
                    builder.appendCodePoint(base + 26 + (c - 'a'));
                } else {
                    // Digits, punctuation and other letters are copied char by char, so a
                    // surrogate pair stays whole.
                    builder.append(c);
                }
            }
            // The result is a plain String, so any spans the input had are lost.
            return builder.toString();
        }
        return text;
    }
}
