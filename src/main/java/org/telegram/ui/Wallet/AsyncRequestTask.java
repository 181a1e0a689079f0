/*
 * Runs one of two deferred jobs chosen by kind. Kind 0 saves a recovery phrase under a name in
 * WalletStorage and reports an error code, or null on success, to the UI thread. Kind 1 forwards a
 * network response and error to ChatActivityHost.handleResponse. Each constructor fixes kind and
 * packs its arguments into the shared untyped fields, which run() casts back according to kind.
 */
package org.telegram.ui.Wallet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.ResultCallback;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;

import components.ChatActivityHost;

public final class AsyncRequestTask implements Runnable {
	public final int kind;
	public final ResultCallback callback;
	/**
	 * Holds a RecoveryPhrase for kind 0 and a TLObject response for kind 1, in the same way that
	 * key is a name or a TL_error.
	 */
	public final Object entry;
	public final Object key;
	public final Object manager;
	public final long time;
	public final long userId;

	@Override
	public final void run() {
		try {
			switch (kind) {
				case 0: {
					WalletStorage storage = (WalletStorage) this.manager;
					String name = (String) this.key;
					RecoveryPhrase channel = (RecoveryPhrase) this.entry;
					long time = this.time;
					long userId = this.userId;
					ResultCallback callback = this.callback;
					ArrayList list = new ArrayList<>();
					LinkedHashMap map = new LinkedHashMap<>();
					String error = null;
					try {
						try {
							// An empty name, or a missing or already closed phrase, is rejected
							// before the lock is taken and is reported as INVALID_ARGUMENT.
							if (name.isEmpty() || channel == null || channel.isClosed()) {
								throw new WalletStorageException("INVALID_ARGUMENT");
							}
							StorageState state;
							// Load, read, encoding and write all happen under the storage lock, so a
							// store running at the same time cannot write between this read and the
							// write below and have its new entry dropped.
							synchronized (WalletStorage.LOCK) {
								storage.ensureLoaded(time);
								state = storage.readState();
								// A store that has entries belongs to one user, so saving for
								// another userId fails with USER_MISMATCH. An empty store adopts
								// the new userId.
								if (!state.entries.isEmpty() && state.userId != userId) {
									throw new WalletStorageException("USER_MISMATCH");
								}
								state.userId = userId;
								// collectExisting fills map with the entries already stored and
								// fills list, which is handed to cleanup() at the end.
								storage.collectExisting(state, name, map, list, time);
								state.entries.put(name, storage.encodeEntry(state, name, channel, list, time));
								map.put(name, channel);
								state.updatedAt = ConnectionsManager.getInstance(storage.currentAccount).getCurrentTime();
								storage.ensureLoaded(time);
								storage.writeEntries(state, map);
								storage.writeState(state);
							}
						} catch (Exception e) {
							FileLog.e(e);
							// For example, a WalletStorageException("USER_MISMATCH") yields
							// "USER_MISMATCH", while any other exception yields "STORAGE_BROKEN".
							error = e instanceof WalletStorageException ? e.getMessage() : "STORAGE_BROKEN";
						}
					} catch (Throwable t) {
						// A Throwable that escapes the inner catch gets the same closing and
						// cleanup as the normal path before it is rethrown.
						if (channel != null) {
							channel.close();
						}
						for (RecoveryPhrase openChannel : (Collection<RecoveryPhrase>) map.values()) {
							openChannel.close();
						}
						storage.cleanup(list);
						throw t;
					}
					if (channel != null) {
						channel.close();
					}
					for (RecoveryPhrase openChannel : (Collection<RecoveryPhrase>) map.values()) {
						openChannel.close();
					}
					storage.cleanup(list);
					// The callback receives error on the UI thread.
					AndroidUtilities.runOnUIThread(new com.tiktok.appevents.aux_2(storage, callback, time, error, 10));
					return;
				}
				default: {
					ChatActivityHost host = (ChatActivityHost) this.manager;
					ResultCallback callback = this.callback;
					TLRPC.TL_error error = (TLRPC.TL_error) this.key;
					TLObject response = (TLObject) this.entry;
					ChatActivityHost.handleResponse(this.time, this.userId, callback, response, error, host);
					return;
				}
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	public AsyncRequestTask(WalletStorage walletStorage, String str, RecoveryPhrase transferChannel, long j, long j2, ResultCallback resultCallback) {
		this.kind = 0;
		this.manager = walletStorage;
		this.key = str;
		this.entry = transferChannel;
		this.time = j;
		this.userId = j2;
		this.callback = resultCallback;
	}

	public AsyncRequestTask(long j, long j2, ResultCallback resultCallback, TLObject tLObject, TLRPC.TL_error tL_error, ChatActivityHost chatActivityHost) {
		this.kind = 1;
		this.manager = chatActivityHost;
		this.callback = resultCallback;
		this.key = tL_error;
		this.entry = tLObject;
		this.time = j;
		this.userId = j2;
	}

	// Rethrows any throwable unchanged out of run().
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
