/*
 * Bundles up to three objects, a long and a boolean so that one Runnable class can run five
 * different deferred jobs, chosen by kind: two N0 calls, opening a URL in the browser, applying a
 * document through DocumentMediaHelper, and loading a wallet entry. The fields are untyped
 * Objects, so each case casts them back, and a kind paired with the wrong types throws
 * ClassCastException in run. The two typed constructors fix kind at 3 and 4 and place their
 * arguments in the shared slots.
 */
package app.delegates;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.inmobi.media.N0;
import com.inmobi.media.oj;
import com.tiktok.appevents.aux_2;

import java.io.IOException;
import java.util.LinkedHashMap;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.ResultCallback;
import org.telegram.messenger.browser.Browser;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.Components.DocumentMediaHelper;
import org.telegram.ui.Components.Premium.boosts.BoostNotice;
import org.telegram.ui.Wallet.RecoveryPhrase;
import org.telegram.ui.Wallet.WalletStateHolder;
import org.telegram.ui.Wallet.WalletStore;

public final class DispatchRunnable implements Runnable {
    public final Object extra;
    public final Object first;
    public final boolean flag;
    public final int kind;
    public final Object second;
    public final long timestamp;

    /**
     * General constructor for kinds 0 to 2; for example, kind 2 needs a Context in first, a URL
     * String in extra and a Browser.Progress in second.
     */
    public DispatchRunnable(Object first, Object extra, long timestamp, boolean flag, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.extra = extra;
        this.timestamp = timestamp;
        this.flag = flag;
        this.second = second;
    }

    /**
     * Fixes kind 3; the document goes into extra and the runnable into second, matching the casts
     * in case 3.
     */
    public DispatchRunnable(DocumentMediaHelper documentMediaHelper, long j, boolean z, TLRPC.Document document, Runnable runnable) {
        this.kind = 3;
        this.first = documentMediaHelper;
        this.timestamp = j;
        this.flag = z;
        this.extra = document;
        this.second = runnable;
    }

    /**
     * Fixes kind 4, storing the entry key in extra and the result callback in second for the
     * wallet case.
     */
    public DispatchRunnable(WalletStore walletStore, long j, String str, boolean z, ResultCallback resultCallback) {
        this.kind = 4;
        this.first = walletStore;
        this.timestamp = j;
        this.extra = str;
        this.flag = z;
        this.second = resultCallback;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                N0.a((N0) this.first, (View) this.extra, this.timestamp, this.flag, (oj) this.second);
                return;
            case 1:
                N0.a((N0) this.first, (Activity) this.extra, this.timestamp, this.flag, (oj) this.second);
                return;
            case 2:
                // A timestamp of zero becomes true for this argument and any other value false, so
                // here the long serves only as a flag.
                Browser.openUrl((Context) this.first, Uri.parse((String) this.extra), this.timestamp == 0, this.flag, (Browser.Progress) this.second);
                return;
            case 3:
                DocumentMediaHelper.applyDocument((DocumentMediaHelper) this.first, this.timestamp, this.flag, (TLRPC.Document) this.extra, (Runnable) this.second);
                return;
            default: {
                // Loads the wallet entry named by the key and reports the outcome to the callback
                // on the UI thread, whether or not loading worked.
                WalletStore walletStore = (WalletStore) this.first;
                long time = this.timestamp;
                String entryKey = (String) this.extra;
                boolean updateUsage = this.flag;
                ResultCallback resultCallback = (ResultCallback) this.second;
                RecoveryPhrase transferChannel = null;
                RecoveryPhrase loadEntry = null;
                try {
                    WalletStateHolder state;
                    // Refresh and read happen under the static WalletStore lock so they do not
                    // interleave with other code holding it; loadEntry below runs outside the
                    // lock.
                    synchronized (WalletStore.lock) {
                        walletStore.refresh(time);
                        state = walletStore.state();
                    }
                    // An unknown key skips loading, which leaves transferChannel null, so the
                    // callback receives null.
                    if (state.entries.containsKey(entryKey)) {
                        loadEntry = walletStore.loadEntry(state, entryKey, time);
                        // The lock is taken again and the state refreshed once more after the
                        // unlocked load, before the usage stamp is written.
                        synchronized (WalletStore.lock) {
                            walletStore.refresh(time);
                            if (updateUsage) {
                                try {
                                    // Stores the current time from the account's
                                    // ConnectionsManager in retryCount as the last-use stamp.
                                    state.retryCount = ConnectionsManager.getInstance(walletStore.account).getCurrentTime();
                                    // Without the usage file, the stamp goes to shared preferences
                                    // under lastUsageDate, and a failed commit raises IOException;
                                    // with the file, the whole state is saved along with an empty
                                    // map.
                                    if (!walletStore.usageFile.exists()) {
                                        if (walletStore.prefs().edit().putInt("lastUsageDate", state.retryCount).commit()) {
                                            AndroidUtilities.runOnUiThread(new BoostNotice(26));
                                        } else {
                                            throw new IOException("usage write");
                                        }
                                    } else {
                                        walletStore.save(state, new LinkedHashMap<>());
                                    }
                                } catch (Exception e) {
                                    FileLog.e(e);
                                }
                            }
                            // The loaded entry becomes the result only at this point; any failure
                            // before it leaves transferChannel null.
                            transferChannel = loadEntry;
                        }
                    }
                } catch (Exception e) {
                    // On failure the loaded channel is closed and the callback gets no channel
                    FileLog.e(e);
                    if (loadEntry != null) {
                        loadEntry.close();
                    }
                }
                // Posted after success, after an unknown key or after a caught exception alike,
                // with transferChannel null unless loading completed; aux_2 is built with kind 11.
                AndroidUtilities.runOnUiThread(new aux_2(walletStore, transferChannel, resultCallback, time, 11));
                return;
            }
        }
    }
}
