package app.attach;

import java.util.ArrayList;

import org.telegram.tgnet.tl.TL_iv;

/**
 * Builds the rich message of an editor page from its rows: each row's block in page order.
 */
public final class MessageSource {

    public final InstantPageView page;

    public MessageSource(InstantPageView page) {
        this.page = page;
    }

    public TL_iv.RichMessage buildMessage() {
        TL_iv.RichMessage message = new TL_iv.RichMessage();
        ArrayList<PageBlockRow> rows = page.rows;
        for (PageBlockRow row : rows) {
            // Rows without a block are left out of the message.
            if (row.block == null) {
                continue;
            }
            // Normalized in place: the page's own block objects go into the message and change
            // with it, not copies.
            PageUndoManager.normalizeBlock(row.block);
            message.blocks.add(row.block);
        }
        return message;
    }
}
