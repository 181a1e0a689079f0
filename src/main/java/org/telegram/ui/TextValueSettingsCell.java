package org.telegram.ui;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A settings row whose value is typed in; ValueCellDelegate hears the entered text.
 */
public class TextValueSettingsCell extends FrameLayout {
    /**
     * Only the Context constructor exists, so XML inflation with attributes cannot build this
     * cell.
     */
    public TextValueSettingsCell(Context context) {
        super(context);
    }
}
