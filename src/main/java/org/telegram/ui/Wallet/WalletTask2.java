package org.telegram.ui.Wallet;

import org.telegram.messenger.WalletCallback;

/**
 * Runnable that picks reload (0), refresh (1) or sync (other) on WalletEngine2 by kind.
 */
public final class WalletTask2 implements Runnable {
	public final int kind;
	public final WalletCallback callback;

	@Override
	public final void run() {
		switch (kind) {
			case 0:
				WalletEngine2.reload(this.callback);
				break;
			case 1:
				WalletEngine2.refresh(this.callback);
				break;
			default:
				WalletEngine2.sync(this.callback);
				break;
		}
	}

	public WalletTask2(WalletCallback walletCallback, int i) {
		this.kind = i;
		this.callback = walletCallback;
	}
}
