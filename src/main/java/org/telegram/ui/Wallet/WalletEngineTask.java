/*
 * Runnable that passes a shared AtomicBoolean and a callback to one of three WalletEngine
 * guarded-task steps, chosen by kind: 0 starts, 1 resumes and any other value finishes.
 */
package org.telegram.ui.Wallet;

import java.util.concurrent.atomic.AtomicBoolean;

import org.telegram.messenger.ResponseCallback;

public final class WalletEngineTask implements Runnable {
    public final int kind;
    public final AtomicBoolean flag;
	public final ResponseCallback callback;

	public WalletEngineTask(AtomicBoolean flag, ResponseCallback cb, int kind) {
		this.kind = kind;
		this.flag = flag;
		this.callback = cb;
	}

	@Override
	public void run() {
		switch (kind) {
			case 0: WalletEngine.startGuardedTask(flag, callback); break;
			case 1: WalletEngine.resumeGuardedTask(flag, callback); break;
			default: WalletEngine.finishGuardedTask(flag, callback); break;
		}
	}
}
