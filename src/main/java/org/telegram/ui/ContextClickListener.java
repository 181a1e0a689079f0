package org.telegram.ui;

import android.content.Context;
import android.view.View;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.AlertDialog;

/**
 * The "forgot passcode" link of a lock screen (kind 1 hidden accounts, 2 hidden section, 3 lock
 * chats): explains that a forgotten passcode can only be removed by clearing the app's data.
 */
public final class ContextClickListener implements View.OnClickListener {

    public final Context context;
    public final int kind;

    public ContextClickListener(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.dialog.title = LocaleController.getString(R.string.ForgotPasscode, null);
        builder.dialog.message = LocaleController.getString(R.string.ForgotPasscodeInfo, null);
        // OK only closes the dialog and leaves the passcode unchanged.
        builder.setPositiveButton(LocaleController.getString(R.string.OK, null), null);
        // The builder's dialog is shown directly, not through a fragment.
        builder.dialog.show();
    }
}
