package org.telegram.ui.Components;

import android.content.Context;

import org.telegram.ui.Cells.ListItemCell;

// The choice between the screen layouts, one option a layout.
public class ThemePreviewCell extends ListItemCell {

    public ThemePreviewCell(Context context) {
        // Looks and behaves as a ListItemCell; only the type differs.
        super(context);
    }
}
