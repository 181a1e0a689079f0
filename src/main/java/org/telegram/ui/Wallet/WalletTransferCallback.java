/*
 * Turns a three-argument callback (address string, Boolean flag, ResultCallback) into a
 * sendTransfer call on the stored WalletController. The call uses the owning
 * WalletAddressFragment's user, secret and memo, plus the stored chat id. Mode 0 and every other
 * mode build identical requests. They differ only in the codes handed to the passcode callback (0
 * or 1) and the transaction callback (2 or 3).
 */
package org.telegram.ui.Wallet;

import org.telegram.messenger.ResultCallback;
import org.telegram.messenger.TripleCallback;
import org.telegram.tgnet.TLRPC;

public final class WalletTransferCallback implements TripleCallback {

    public final WalletController sender;
    public final long chatId;
    public final WalletAddressFragment owner;
    /**
     * Mode 0 picks codes 0 and 2 for the helper callbacks; any other value picks 1 and 3.
     */
    public final int mode;

    public WalletTransferCallback(WalletAddressFragment walletAddressFragment, WalletController transferCallback, long j, int i) {
        this.mode = i;
        this.owner = walletAddressFragment;
        this.sender = transferCallback;
        this.chatId = j;
    }

    @Override
    public final void run(Object argument0, Object argument1, Object argument2) {
        switch (this.mode) {
            case 0:
                String address = (String) argument0;
                Boolean showFrom = (Boolean) argument1;
                ResultCallback resultCallback = (ResultCallback) argument2;
                WalletAddressFragment walletAddressFragment = this.owner;
                TLRPC.User user = walletAddressFragment.user;
                String secret = walletAddressFragment.secret;
                // The fragment's signature is fetched only when the flag is true; otherwise the
                // transfer is sent with a null signature.
                byte[] transferSignature = showFrom ? walletAddressFragment.getSignature() : null;
                String memo = walletAddressFragment.memo;
                // The passcode callback wraps the caller's ResultCallback, so its result reaches
                // whoever supplied argument2.
                PasscodeResultCallback passcodeResultCallback = new PasscodeResultCallback(walletAddressFragment, resultCallback, 0);
                TransactionCallback transactionCallback = new TransactionCallback(walletAddressFragment, 2);
                // Both the argument after the signature and the last argument are passed as null.
                this.sender.sendTransfer(user, secret, this.chatId, address, transferSignature, null, memo, passcodeResultCallback, transactionCallback, null);
                return;
            default:
                String address2 = (String) argument0;
                Boolean showFrom2 = (Boolean) argument1;
                ResultCallback resultCallback2 = (ResultCallback) argument2;
                WalletAddressFragment walletAddressFragment2 = this.owner;
                TLRPC.User user2 = walletAddressFragment2.user;
                String secret2 = walletAddressFragment2.secret;
                byte[] transferSignature2 = showFrom2 ? walletAddressFragment2.getSignature() : null;
                String memo2 = walletAddressFragment2.memo;
                PasscodeResultCallback passcodeResultCallback2 = new PasscodeResultCallback(walletAddressFragment2, resultCallback2, 1);
                TransactionCallback transactionCallback2 = new TransactionCallback(walletAddressFragment2, 3);
                this.sender.sendTransfer(user2, secret2, this.chatId, address2, transferSignature2, null, memo2, passcodeResultCallback2, transactionCallback2, null);
                return;
        }
    }
}
