package org.telegram.messenger.video;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.PeerActionCallback;
import org.telegram.ui.PeerActionHelper;
import org.telegram.ui.ProfileActivity;
import org.telegram.ui.Wallet.TileVideoChangeTask;
import org.telegram.ui.Wallet.RecoveryPhrase;
import org.telegram.ui.Wallet.WalletException;
import org.telegram.ui.Wallet.WalletStateHolder;
import org.telegram.ui.Wallet.WalletStore;

/**
 * Runs one of four background jobs chosen by mode; each constructor fixes which types target and
 * payload must hold.
 */
public final class AsyncVideoTask implements Runnable {
    public final int mode;
    public final long peerId;
    public final Object target;

    public AsyncVideoTask(Object target, long peerId, boolean flag, Object payload, int mode) {
        this.mode = mode;
        this.target = target;
        this.peerId = peerId;
        this.flag = flag;
        this.payload = payload;
    }

    public AsyncVideoTask(PeerActionHelper helper, boolean flag, long peerId, PeerActionCallback callback) {
        this.mode = 1;
        this.target = helper;
        this.flag = flag;
        this.peerId = peerId;
        this.payload = callback;
    }

    public final boolean flag;
    public final Object payload;

    public AsyncVideoTask(ProfileActivity profileActivity, long peerId, ArrayList items, boolean flag) {
        this.mode = 2;
        this.target = profileActivity;
        this.peerId = peerId;
        this.payload = items;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                VideoPlayerHolderBase.onPreload((VideoPlayerHolderBase) this.target, this.peerId, this.flag, (Runnable) this.payload);
                return;
            case 1:
                PeerActionHelper.applyPeerAction((PeerActionHelper) this.target, this.flag, this.peerId, (PeerActionCallback) this.payload);
                return;
            case 2: {
                BaseFragment fragment = (ProfileActivity) this.target;
                long dialogId = this.peerId;
                ArrayList items = (ArrayList) this.payload;
                boolean enabled = this.flag;
                // This static is read but not used in this branch.
                RectF rect = ProfileActivity.rect;
                // Passes null as the final argument, so no completion callback is supplied.
                fragment.getMessagesController().getDataController().updatePeerItems(dialogId, items, enabled, null);
                return;
            }
            default: {
                WalletStore walletStore = (WalletStore) this.target;
                long walletId = this.peerId;
                boolean secured = this.flag;
                TileVideoChangeTask changeTask = (TileVideoChangeTask) this.payload;
                ArrayList pending = new ArrayList();
                LinkedHashMap<String, RecoveryPhrase> channels = new LinkedHashMap<>();
                String error;
                // Entries are rebuilt only when the stored mode differs or nothing is stored yet;
                // the outcome is always reported on the UI thread.
                try {
                    try {
                        WalletStateHolder state;
                        // Preparing and reading state is done under the shared lock so another
                        // writer cannot interleave between the two steps.
                        synchronized (WalletStore.lock) {
                            walletStore.prepare(walletId);
                            state = walletStore.readState();
                        }
                        if (state.loading != secured || state.entries.isEmpty()) {
                            // Switching to the secured mode fails early when authentication is
                            // unavailable, before any entry is opened or changed.
                            if (secured && !WalletStore.isAuthAvailable(walletStore.context)) {
                                throw new WalletException("AUTH_UNAVAILABLE");
                            }
                            // Keys are loaded and channels opened only when entries exist; an
                            // empty store is just reset to the new mode.
                            if (!state.entries.isEmpty()) {
                                walletStore.loadKeys(walletId, false);
                                for (String key : (Set<String>) state.entries.keySet()) {
                                    channels.put(key, walletStore.openChannel(state, key, walletId));
                                }
                            }
                            state.loading = secured;
                            // Entries are cleared and rebuilt from the opened channels, so every
                            // stored entry is migrated, never kept as is.
                            state.entries.clear();
                            for (Map.Entry<String, RecoveryPhrase> entry : channels.entrySet()) {
                                state.entries.put(entry.getKey(), walletStore.migrateEntry(state, entry.getKey(), entry.getValue(), pending, walletId));
                            }
                            // The failed flag is reset only after migration succeeds, since any
                            // exception skips this line.
                            state.failed = false;
                            synchronized (WalletStore.lock) {
                                walletStore.prepare(walletId);
                                // Entries are written before the state, both under the lock; the
                                // state therefore names entries that are already stored.
                                walletStore.writeEntries(state, channels);
                                walletStore.writeState(state);
                            }
                        }
                        error = null;
                    } catch (Exception e) {
                        FileLog.e(e);
                        // Wallet errors keep their own message; any other exception is reported as
                        // STORAGE_BROKEN.
                        error = e instanceof WalletException ? e.getMessage() : "STORAGE_BROKEN";
                    }
                } catch (Throwable th) {
                    // On an unexpected throwable, channels are closed and pending items cleaned
                    // before rethrowing, so nothing stays open.
                    for (RecoveryPhrase channel : channels.values()) {
                        channel.close();
                    }
                    walletStore.cleanup(pending);
                    throw th;
                }
                for (RecoveryPhrase channel : channels.values()) {
                    channel.close();
                }
                walletStore.cleanup(pending);
                // The result, null on success or an error code, is always posted to the UI thread
                // after cleanup.
                AndroidUtilities.runOnUIThread(new com.tiktok.appevents.aux_2(walletStore, changeTask, walletId, error, 10));
                return;
            }
        }
    }
}
