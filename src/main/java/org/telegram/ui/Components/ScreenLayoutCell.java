/*
 * Adds no behaviour to ListItemCell; constructing it only passes the context on to the parent.
 */
package org.telegram.ui.Components;

import android.content.Context;

import org.telegram.ui.Cells.ListItemCell;

// The choice between the screen layouts, one option a layout.
public class ScreenLayoutCell extends ListItemCell {

    public ScreenLayoutCell(Context context) {
        super(context);
    }
}
