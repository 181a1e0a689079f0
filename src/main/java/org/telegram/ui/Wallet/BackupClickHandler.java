/*
 * Handles a tap on a dialog button tied to a settings switch: it locks the switch cell, turns the
 * button into a loading indicator and asks the wallet controller for state. When the switch is off
 * the request goes out at once. When it is on, the balance is first compared with requiredAmount,
 * and a shortfall shows a top-up alert instead of a request. The two request paths give
 * FetchResultCallback a different last argument, 0 or 1.
 */
package org.telegram.ui.Wallet;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.browser.Browser;
import org.telegram.ui.ActionBar.ActionBarCallback;
import org.telegram.ui.ActionBar.ActionBarDialog;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.Cells.SwitchCell;
import org.telegram.ui.DialogActionDispatcher;

public final class BackupClickHandler implements ActionBarCallback {

    public final WalletSettingsFragment owner;
    public final SwitchCell cell;
    public final WalletController wallet;
    /**
     * Boxed, and unboxed in the balance comparison, so null throws NullPointerException when the
     * switch is on.
     */
    public final Long requiredAmount;

    public BackupClickHandler(WalletSettingsFragment owner, SwitchCell cell, WalletController wallet, Long requiredAmount) {
        this.owner = owner;
        this.cell = cell;
        this.wallet = wallet;
        this.requiredAmount = requiredAmount;
    }

    @Override
    public void onItemClick(ActionBarDialog dialog, int id) {
        // The cell is disabled a few lines below, so while it stays disabled a further tap does
        // nothing.
        if (!cell.isEnabled()) {
            return;
        }
        // Read before anything changes; false takes the immediate request path, true goes to the
        // balance check.
        boolean enabled = cell.isChecked();
        cell.setEnabled(false);
        Browser.Progress progress = dialog.makeButtonLoading(id, true, true);
        progress.init();

        var context = owner;
        var wallet = this.wallet;
        if (!enabled) {
            wallet.requestState(new FetchResultCallback(context, progress, wallet, 0), false, true);
            return;
        }
        long balance = wallet.getBalance();
        // Example: balance 5 with requiredAmount 10 shows the insufficient-funds alert, while
        // equal values proceed to the request.
        if (balance < requiredAmount) {
            var builder = new AlertDialog.Builder(owner.getContext(), 0, owner.getResourceProvider());
            builder.dialog.title = LocaleController.getString(R.string.WalletNotEnoughGram, null);
            builder.dialog.message = LocaleController.formatString(null, null, R.string.WalletUpdateSecretPhraseInsufficientFunds, WalletController.formatNumber(requiredAmount, false), wallet.formatAmount(requiredAmount, true));
            builder.setNegativeButton(LocaleController.getString(R.string.WalletNotNow, null), new DialogActionDispatcher(19));
            builder.setPositiveButton(LocaleController.getString(R.string.WalletTopUp, null), new WalletDialogAction(context, 6));
            builder.show();
            return;
        }
        var fetchCallback = new FetchResultCallback(context, progress, wallet, 1);
        WalletController.log("prepare disable backup");

        // Wraps the fetch callback with the wallet in a kind-5 dispatcher, and passes the two
        // boolean flags in the reverse order from the switch-off path.
        wallet.requestState(new org.telegram.ui.Components.Premium.boosts.CallbackDispatcher(wallet, fetchCallback, 5), true, false);
    }
}
