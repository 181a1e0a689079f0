/*
 * Watches one document's file through the account's fileLoaded notifications. Once the file
 * exists, it hands the file to a TileVideoChangeTask on the global queue. The constructor calls
 * processFile right away, so a file that is already cached is handled without waiting for a
 * notification.
 */
package app.backdrop;

import java.io.File;

import org.telegram.messenger.FileLoader;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.NotificationCenterDelegate;
import org.telegram.messenger.Utilities;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_stars;
import org.telegram.ui.Wallet.ResultCallback;

/**
 * Starts loading the document if it is not cached yet, waits for the file to appear
 * and then hands it to a background task once.
 */
public final class DocumentDownloadWatcher implements NotificationCenterDelegate {
    public final int accountId;
    public final TLRPC.Document document;
    public final int mediaType;
    public final ResultCallback listener;
    public boolean done;
    public boolean started;
    public boolean cancelled;

    public DocumentDownloadWatcher(int accountId, TLRPC.Document document, TL_stars.TL_starGiftUnique gift, int mediaType, ResultCallback listener) {
        this.accountId = accountId;
        this.document = document;
        this.mediaType = mediaType;
        this.listener = listener;

        // The observer is registered before the existence check and the load request, so a load
        // that finishes straight away still triggers processFile.
        NotificationCenter.getInstance(accountId).subscribe(this, NotificationCenter.fileLoaded);
        if (!FileLoader.getInstance(accountId).getPathToAttach(document, true).exists()) {
            FileLoader.getInstance(accountId).loadFile(document, gift, 3, 1);
        }
        processFile();
    }

    public final void processFile() {
        // Setting done before any further work makes the hand-off happen at most once, even if
        // more fileLoaded notifications arrive. The cancelled flag stops it before the file is
        // checked.
        if (cancelled || done) return;
        File file = FileLoader.getInstance(accountId).getPathToAttach(document, true);
        if (!file.exists()) return;
        done = true;
        NotificationCenter.getInstance(accountId).removeObserver(this, NotificationCenter.fileLoaded);
        File source = FileLoader.getInstance(accountId).getPathToAttach(document, true);
        Utilities.globalQueue.postRunnable(new media.TileVideoChangeTask(this, source, 5));
    }

    @Override public final void didReceivedNotification(int id, int account, Object... args) {
        if (id == NotificationCenter.fileLoaded) {
            // Any fileLoaded notification triggers a re-check, because the event's arguments are
            // not matched against this document; processFile then tests whether the file exists.
            processFile();
        }
    }
}
