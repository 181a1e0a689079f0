/*
 * Dialog button callback carrying an activity and an intent; on click it hands them, the dialog
 * and the pressed button index to VoIPHelper.onSettingsButtonClick in mode 0, or to
 * onContinueButtonClick in any other mode.
 */
package org.telegram.ui.Components.voip;

import android.app.Activity;
import android.content.Intent;

import org.telegram.ui.ActionBar.ActionBarCallback;
import org.telegram.ui.ActionBar.ActionBarDialog;

public final class VoIPHelperCallback implements ActionBarCallback {
    public final int mode;
    public final Activity activity;
    public final Intent intent;

    public VoIPHelperCallback(Activity activity, Intent intent, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void onClick(ActionBarDialog actionBarDialog, int i) {
        // The button index is passed through unchanged, so the helper interprets it.
        switch (this.mode) {
            case 0:
                VoIPHelper.onSettingsButtonClick(this.activity, this.intent, actionBarDialog, i);
                return;
            default:
                VoIPHelper.onContinueButtonClick(this.activity, this.intent, actionBarDialog, i);
                return;
        }
    }
}
