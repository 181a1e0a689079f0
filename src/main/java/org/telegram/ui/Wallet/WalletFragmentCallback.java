/*
 * Routes one result of a wallet operation back to its WalletFragment, and the type given to the
 * constructor decides how the untyped result is cast and handled. Type 0 and the default hand off
 * to WalletFragment's static handlers, while type 1 shows a bulletin on the owner itself. A result
 * of the wrong class for its type throws ClassCastException at the cast.
 */
package org.telegram.ui.Wallet;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.ResultCallback;
import org.telegram.ui.Components.BulletinBuilder;
import org.telegram.ui.Components.Bulletin;
import org.telegram.ui.Components.UniversalFragment;

public final class WalletFragmentCallback implements ResultCallback {

    public final int type;
    public final WalletFragment owner;

    public WalletFragmentCallback(WalletFragment owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public void onResult(Object arg) {
        // Type 0 forwards a nested callback, type 1 handles the backup auth result, any other type
        // expects a Boolean.
        switch (type) {
            case 0:
                WalletFragment.onCallbackResult(owner, (ResultCallback) arg);
                break;
            case 1:
                String authError = (String) arg;
                // Assigning owner to a UniversalFragment shows that WalletFragment extends it;
                // both the bulletin and the list refresh go through that type.
                UniversalFragment wallet = owner;
                // A non-null string is the error text; null means backup was enabled.
                if (authError != null) {
                    BulletinBuilder.of(wallet).createErrorBulletin(authError, false);
                } else {
                    Bulletin manager = BulletinBuilder.of(wallet).createSimpleBulletin(R.raw.contact_check, LocaleController.getString(R.string.WalletBackupEnabled, null), LocaleController.getString(R.string.WalletBackupEnabledInfo, null));
                    // Shown for 5000 ms, then the list is refreshed to reflect the enabled backup.
                    manager.duration = 5000;
                    manager.show();
                    wallet.listView.adapter.update(true);
                }
                break;
            default:
                WalletFragment.onBooleanResult(owner, (Boolean) arg);
                break;
        }
    }
}
