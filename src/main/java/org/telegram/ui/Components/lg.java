package org.telegram.ui.Components;

import android.content.Context;

import org.telegram.ui.ActionBar.BottomSheet;
import org.telegram.ui.ActionBar.ResourcesProvider;

// The attach sheet: the pickers of photos and files that attach media to a message.
public class lg extends BottomSheet {

    public lg(Context context, ResourcesProvider resourcesProvider) {
        super(context, false, resourcesProvider);
    }

    /**
     * The animated flag is ignored, so this always closes the sheet exactly as dismiss() does.
     */
    public void dismiss(boolean animated) {
        dismiss();
    }
}
