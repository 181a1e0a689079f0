/*
 * Response callback for two fetches, selected by kind: 0 receives a RecoveryPhrase and any other
 * kind receives a PendingTransfer. Both paths end the progress indicator first and show an error
 * bulletin when the result is null. Otherwise they fill a new ItemListFragment with the phrase's
 * items and present it from the owner, wiring its selection handler to a follow-up action.
 */
package org.telegram.ui.Wallet;

import java.util.ArrayList;

import org.telegram.messenger.ResponseCallback;
import org.telegram.messenger.browser.Browser;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Components.BulletinBuilder;

public final class FetchResultCallback implements ResponseCallback {
    public final int kind;
    public final WalletFragment owner;
    public final Browser.Progress progress;
    public final WalletController wallet;

    public FetchResultCallback(WalletFragment owner, Browser.Progress progress, WalletController wallet, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.progress = progress;
        this.wallet = wallet;
    }

    @Override
    public void run(Object result, Object error) {
        switch (kind) {
            case 0: {
                RecoveryPhrase manager = (RecoveryPhrase) result;
                String err = (String) error;
                progress.end();
                BaseFragment fragmentOwner = owner;
                if (manager == null) {
                    // When the error text is null, the literal "NULL_ERROR" is shown instead, so
                    // the bulletin always gets some text.
                    BulletinBuilder.of(fragmentOwner).createErrorBulletin(err == null ? "NULL_ERROR" : err, false);
                } else {
                    ItemListFragment fragment = new ItemListFragment();
                    fragment.selectionMode = true;
                    ArrayList managers = fragment.items;
                    managers.clear();
                    // The list is cleared first, so it starts empty either way; items are copied
                    // only when the phrase is not empty.
                    if (!manager.isEmpty()) {
                        managers.addAll(manager.getItems());
                    }
                    fragment.updateRows();
                    fragment.onItemSelected = new TaskRunnable(fragmentOwner, wallet, 1);
                    fragmentOwner.presentFragment(fragment);
                }
                break;
            }
            default: {
                PendingTransfer transfer = (PendingTransfer) result;
                String err = (String) error;
                progress.end();
                if (transfer == null) {
                    BulletinBuilder.of(owner).createErrorBulletin(err == null ? "NULL_ERROR" : err, false);
                } else if (owner.closed) {
                    transfer.close();
                } else {
                    // The transfer is tracked on the owner before its items are shown. The
                    // selection handler receives this same transfer through a DismissCallback.
                    owner.pendingTransfers.add(transfer);
                    WalletFragment wallet2 = owner;
                    ItemListFragment fragment = new ItemListFragment();
                    RecoveryPhrase manager = transfer.resource;
                    ArrayList managers = fragment.items;
                    managers.clear();
                    if (!manager.isEmpty()) {
                        managers.addAll(manager.getItems());
                    }
                    fragment.updateRows();
                    fragment.onItemSelected = new DismissCallback(wallet2, wallet, transfer, 22);
                    wallet2.presentFragment(fragment);
                }
                break;
            }
        }
    }
}
