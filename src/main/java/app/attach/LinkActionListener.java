/*
 * Turns a chosen URL, copy text or user into an inline keyboard button type and hands it to
 * LinkHandler.setButtonType. The opcode, fixed at construction, decides what onUrlClicked builds,
 * while run builds a user-profile button from an id.
 */
package app.attach;

import android.text.TextUtils;

import org.telegram.tgnet.tl.TL_keyboard;
import org.telegram.ui.Components.yt;

public final class LinkActionListener implements yt, UrlInputCallback {
    public LinkActionListener(final LinkHandler listener, final int opcode) {
        this.opcode = opcode;
        this.listener = listener;
    }

    public final LinkHandler listener;
    public final int opcode;

    @Override
    public void onUrlClicked(final String text) {
        // Opcode 0 builds a URL button and any other value builds a copy button holding the text;
        // null or empty text builds nothing in either branch.
        switch (opcode) {
            case 0: {
                if (TextUtils.isEmpty(text)) return;
                final TL_keyboard.TL_inlineButtonTypeUrl button = new TL_keyboard.TL_inlineButtonTypeUrl();
                button.url = text;
                listener.setButtonType(button);
                break;
            }
            default: {
                if (TextUtils.isEmpty(text)) return;
                final TL_keyboard.TL_inlineButtonTypeCopy button = new TL_keyboard.TL_inlineButtonTypeCopy();
                button.copy_text = text;
                listener.setButtonType(button);
                break;
            }
        }
    }

    @Override
    public void run(final long userId) {
        final TL_keyboard.TL_inlineButtonTypeUserProfile button = new TL_keyboard.TL_inlineButtonTypeUserProfile();
        button.user_id = userId;
        listener.setButtonType(button);
    }
}
