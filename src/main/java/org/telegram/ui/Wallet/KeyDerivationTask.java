/*
 * Derives a key from a recovery phrase, password and salt through WalletDialogs.deriveKey. It then
 * posts a TonConnectTransferTask to the UI thread, carrying every captured value plus the new key.
 * The derivation runs on whichever thread runs this task; only the follow-up is moved to the UI
 * thread. That follow-up continues the transfer with the holder, engine, transaction batch, user,
 * controller and dialog.
 */
package org.telegram.ui.Wallet;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.tgnet.TLRPC;

public final class KeyDerivationTask implements Runnable {
	public final org.telegram.ui.ActionBar.ResourcesProvider resources;
	public final int accountId;
	public final TonTransactionBatch transaction;
	public final byte[] salt;
	public final String password;
	public final WalletController wallet;
	public final WalletEngine engine;
	public final TLRPC.User user;
	public final CooldownTimer holder;
	public final WalletPagerDialog fragment;
	public final RecoveryPhrase storage;

	@Override
	public final void run() {
		RecoveryPhrase transferChannel = this.storage;
		String str = this.password;
		byte[] bArr = this.salt;
		byte[] key = WalletDialogs.deriveKey(transferChannel, str, bArr);
		// The password and salt travel on together with the key they produced, in the argument
		// order TonConnectTransferTask's constructor expects.
		AndroidUtilities.runOnUIThread(new TonConnectTransferTask(this.holder, this.engine, this.storage, this.transaction, this.user, this.accountId, this.wallet, this.fragment, this.password, this.salt, key, this.resources));
	}

	public KeyDerivationTask(RecoveryPhrase transferChannel, String str, byte[] bArr, CooldownTimer cooldownTimer, WalletEngine walletEngine, TonTransactionBatch tonTransactionBatch, TLRPC.User user, int i, WalletController amountFormatter, WalletPagerDialog walletPagerDialog, org.telegram.ui.ActionBar.ResourcesProvider resourcesProvider) {
		this.storage = transferChannel;
		this.password = str;
		this.salt = bArr;
		this.holder = cooldownTimer;
		this.engine = walletEngine;
		this.transaction = tonTransactionBatch;
		this.user = user;
		this.accountId = i;
		this.wallet = amountFormatter;
		this.fragment = walletPagerDialog;
		this.resources = resourcesProvider;
	}
}
