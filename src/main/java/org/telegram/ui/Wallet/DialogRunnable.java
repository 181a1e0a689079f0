/*
 * Runs one of two fragment actions chosen by mode: mode 0 shows an alert with the secret-phrase
 * info text and an OK button, and any other mode resumes the fragment's flow.
 */
package org.telegram.ui.Wallet;

import org.telegram.messenger.AlertDialogFactory;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.AlertDialog;

public final class DialogRunnable implements Runnable {

    public final int mode;
    public final AddressFormatter fragment;

    public DialogRunnable(AddressFormatter fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                // The builder takes the fragment's context and resource provider, so the alert is
                // themed like the screen.
                AlertDialog.Builder builder1 = new AlertDialog.Builder(fragment.getContext(), 0, fragment.getResourceProvider());
                builder1.alertDialog.message = LocaleController.getString(R.string.WalletEnterSecretPhraseInfo, null);
                AlertDialogFactory.showWithPositiveButton(null, R.string.OK, builder1, null);
                break;
            default:
                fragment.continueFlow();
                break;
        }
    }
}
