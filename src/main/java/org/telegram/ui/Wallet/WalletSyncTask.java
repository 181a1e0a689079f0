/*
 * Defers one of WalletEngine's reload, refresh or sync calls to whoever runs this Runnable. Kind
 * and callback are fixed in the constructor, which takes the callback first and the kind second.
 */
package org.telegram.ui.Wallet;

import org.telegram.messenger.WalletCallback;

/**
 * Runnable that picks reload (0), refresh (1) or sync (other) on WalletEngine by kind.
 */
public final class WalletSyncTask implements Runnable {
	public final int kind;
	public final WalletCallback callback;

	@Override
	public final void run() {
		switch (kind) {
			case 0:
				WalletEngine.reload(this.callback);
				break;
			case 1:
				WalletEngine.refresh(this.callback);
				break;
			default:
				WalletEngine.sync(this.callback);
				break;
		}
	}

	public WalletSyncTask(WalletCallback walletCallback, int i) {
		this.kind = i;
		this.callback = walletCallback;
	}
}
