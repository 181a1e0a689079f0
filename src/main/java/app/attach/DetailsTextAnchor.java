/*
 * Exposes the title of the details block being edited in a DetailsEditView as an mb text anchor,
 * reporting the given layout and a fixed x, y position.
 */
package app.attach;

import android.graphics.Rect;
import android.text.Layout;

import org.telegram.tgnet.tl.TL_iv;
import org.telegram.ui.Cells.mb;

public final class DetailsTextAnchor implements mb {
    public DetailsTextAnchor(
            final DetailsEditView view,
            final Layout layout,
            final int cx,
            final int cy
    ) {
        editor = view;
        this.layout = layout;
        x = cx;
        y = cy;
    }

    public final DetailsEditView editor;
    public final Layout layout;
    public final int x, y;

    @Override
    public Rect f() {
        return null;
    }

    @Override
    public Layout getLayout() {
        return layout;
    }

    @Override
    public CharSequence getText() {
        // The title is rebuilt from the row's block on every call, so it follows edits; a missing
        // row or a block that is not a details block yields an empty string rather than null.
        return editor.row != null &&
                editor.row.block instanceof TL_iv.pageBlockDetails ?
                RichTextSpans.getSpannable(((TL_iv.pageBlockDetails) editor.row.block).title, null, true)
                : "";
    }

    @Override
    public CharSequence getPrefix() {
        return null;
    }

    @Override
    public int getRow() {
        return 0;
    }

    @Override
    public int getX() {
        return x;
    }

    @Override
    public int getY() {
        return y;
    }
}
