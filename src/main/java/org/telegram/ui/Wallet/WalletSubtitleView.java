package org.telegram.ui.Wallet;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.ThemeDescription;

/**
 * The address line under a counterpart's name on a card row: the whole address on one line (the
 * row scales its content down to fit it), faded in when it changes.
 */
public final class WalletSubtitleView extends TextView {

    public final WalletPeerView parent;

    public WalletSubtitleView(WalletPeerView parent, Context context) {
        super(context);
        this.parent = parent;
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        setSingleLine();
        setTypeface(AndroidUtilities.getTypeface("fonts/rmono.ttf"));
        ThemeDescription.setTextColor(this, Theme.keySecondaryText, parent.resourcesProvider);
    }

    /** Shows address (none when null); a changed address fades in when animated. */
    public void setAddress(String address, boolean animated) {
        CharSequence text = address == null ? "" : address;
        // Equal text returns early, so a repeated call neither resets the alpha nor restarts a
        // fade that is running.
        if (TextUtils.equals(text, getText())) {
            return;
        }
        setText(text);
        // Any fade in progress is cancelled first, so it cannot keep changing the alpha that is
        // set below.
        animate().cancel();
        // Empty text is never faded and shows at full alpha, as does any change made with animated
        // false.
        if (animated && text.length() > 0) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(200).start();
        } else {
            setAlpha(1f);
        }
    }

    /** The width the whole address needs on one line, in pixels. */
    public float getTextWidth() {
        CharSequence text = getText();
        // Measured with the view's own paint, so the width follows the size and typeface set in
        // the constructor; padding is not included.
        return text == null ? 0 : getPaint().measureText(text, 0, text.length());
    }
}
