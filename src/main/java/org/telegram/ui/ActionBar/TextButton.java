package org.telegram.ui.ActionBar;

import android.content.Context;

/** A flat button with centred text (type 1), as at the bottom of a sheet. */
public class TextButton extends BottomSheet.BottomSheetCell {

    public TextButton(Context context, int type, ResourcesProvider resourcesProvider) {
        super(context, type, resourcesProvider);
    }
}
