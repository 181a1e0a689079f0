package app.attach;

import android.content.Context;
import android.widget.FrameLayout;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.tgnet.tl.TL_iv;
import org.telegram.ui.ActionBar.ResourcesProvider;

/**
 * One cell of a table: the field that edits the cell's text.
 */
public final class TableCellView extends FrameLayout {

    /**
     * The model's own cell object: TableLayout finds this view by that identity.
     */
    public final TL_iv.pageTableCell cell;
    public final PageEditText editText;
    public boolean compact;

    public TableCellView(Context context, TL_iv.pageTableCell cell, ResourcesProvider resourcesProvider) {
        super(context);
        this.cell = cell;
        editText = new PageEditText(context, resourcesProvider);
        editText.setTextSize(14);
        if (cell.header) {
            editText.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
        }
        // Filled silently so that the starting text is not reported as an edit.
        editText.setTextSilently(RichTextSpans.toSpannable(cell.text, null, false));
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setCompact(false);
    }

    public void setLocked(boolean locked) {
        editText.setLocked(locked);
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
        // Compact cells use 4dp of padding on every side instead of 8dp.
        int padding = AndroidUtilities.dp(compact ? 4 : 8);
        editText.setPadding(padding, padding, padding, padding);
    }
}
