/*
 * A stateless dialog callback that passes the dialog and the clicked number straight to
 * VoIPHelper.onDialogClick.
 */
package org.telegram.ui.Components.voip;

import org.telegram.ui.ActionBar.ActionBarCallback;
import org.telegram.ui.ActionBar.ActionBarDialog;

public final class VoipDialogCallback implements ActionBarCallback {
    @Override
    public final void onClick(ActionBarDialog dialog, int number) {
        VoIPHelper.onDialogClick(dialog, number);
    }
}
