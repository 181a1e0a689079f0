package org.telegram.ui.Components;

import android.content.Context;
import android.view.View;

// A plain view that list rows draw themselves on.
public class CellView extends View {

    /**
     * The view has no state of its own; only the context is passed up.
     */
    public CellView(Context context) {
        super(context);
    }
}
