/*
 * Click listener for a TextCheckCell backed by SharedPreferences; it passes the preferences, the
 * cell and the clicked view to VoIPHelper.onLoggingOptionClick in mode 0, or to
 * onConnectionOptionClick otherwise.
 */
package org.telegram.ui.Components.voip;

import android.content.SharedPreferences;
import android.view.View;

import org.telegram.ui.Cells.TextCheckCell;

public final class VoIPPreferenceClickListener implements View.OnClickListener {
    public final int mode;
    public final TextCheckCell cell;
    public final SharedPreferences preferences;

    public VoIPPreferenceClickListener(SharedPreferences sharedPreferences, TextCheckCell textCheckCell, int mode) {
        this.mode = mode;
        this.preferences = sharedPreferences;
        this.cell = textCheckCell;
    }

    @Override
    public final void onClick(View view) {
        // Both helpers receive the same three arguments, so the same cell and preferences can back
        // either option by changing only the mode.
        switch (this.mode) {
            case 0:
                VoIPHelper.onLoggingOptionClick(this.preferences, this.cell, view);
                return;
            default:
                VoIPHelper.onConnectionOptionClick(this.preferences, this.cell, view);
                return;
        }
    }
}
