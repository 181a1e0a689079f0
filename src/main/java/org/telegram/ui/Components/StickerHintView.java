package org.telegram.ui.Components;

import android.content.Context;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;

// A hint that tells why stickers (or emoji, or GIFs) can't be sent in this chat.
public class StickerHintView extends TextView {

    public StickerHintView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    // Shows the hint for emoji, GIFs or else stickers, or hides it when show is false.
    public void showStickerBanHint(boolean show, boolean emoji, boolean gif) {
        // Text is set only when showing, so hiding keeps the last text while the view animates
        // out.
        if (show) {
            // When both are set, emoji wins over gif.
            if (emoji) {
                setText(LocaleController.getString("EmojiBanHint", R.string.EmojiBanHint));
            } else if (gif) {
                setText(LocaleController.getString("GifBanHint", R.string.GifBanHint));
            } else {
                setText(LocaleController.getString("StickerBanHint", R.string.StickerBanHint));
            }
        }
        AndroidUtilities.updateViewVisibilityAnimated(this, show);
    }
}
