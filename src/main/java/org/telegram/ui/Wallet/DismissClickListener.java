/*
 * Click handler that closes the popup window it was built with. The mode value is stored, but both
 * switch branches make the same dismiss call, so every mode behaves the same way.
 */
package org.telegram.ui.Wallet;

import android.view.View;

import org.telegram.ui.ActionBar.ActionBarPopupWindow;

public final class DismissClickListener implements View.OnClickListener {
    public final ActionBarPopupWindow dialog;
    public final int mode;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.dialog.dismiss();
                return;
            default:
                this.dialog.dismiss();
                return;
        }
    }

    public DismissClickListener(ActionBarPopupWindow actionBarPopupWindow, int mode) {
        this.mode = mode;
        this.dialog = actionBarPopupWindow;
    }
}
