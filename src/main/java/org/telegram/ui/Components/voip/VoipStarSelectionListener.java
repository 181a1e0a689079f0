/*
 * Serves either as a star-rating listener or as a dialog callback, depending on which constructor
 * was used. An instance built from a RateCallLayout suits onSelected, and one built from a File
 * suits onClick.
 */
package org.telegram.ui.Components.voip;

import android.content.Context;

import java.io.File;

import org.telegram.ui.ActionBar.ActionBarCallback;
import org.telegram.ui.ActionBar.ActionBarDialog;

public final class VoipStarSelectionListener implements RateCallLayout.StarContainer.OnSelectedStar, ActionBarCallback {
    public final Context context;
    /**
     * Calling the callback that does not match the constructor casts this field to the wrong type
     * and throws ClassCastException.
     */
    public final Object file; // a File or a RateCallLayout, depending on the constructor
    public VoipStarSelectionListener(RateCallLayout that, Context context) {
        file = that;
        this.context = context;
    }
    
    public VoipStarSelectionListener(Context context, File file) {
        this.context = context;
        this.file = file;
    }
    
    @Override
    public void onSelected(float x, float y, int rating) {
        // The coordinates and rating pass through unchanged, together with the stored context.
        RateCallLayout.onStarSelected((RateCallLayout) file, context, x, y, rating);
    }
    
    @Override
    public void onClick(ActionBarDialog dialog, int which) {
        File f = (File) file;
        VoIPHelper.onFileDialogClick(this.context, f, dialog, which);
    }
}
