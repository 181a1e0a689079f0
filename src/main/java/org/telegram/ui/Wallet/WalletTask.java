/*
 * Another selector-dispatched Runnable that holds a target object and one integer argument. The
 * argument's meaning depends on the branch: a pending key, an account number, a request counter, a
 * start index, a rotation in degrees, a string resource id or a request id. The two constructors
 * take the same three values in a different order, and both take the selector last. The branches
 * release a pending key, set up a state observer with a timeout, paste clipboard words into
 * fields, rotate a camera renderer, open a localized URL, or cancel a network request.
 */
package org.telegram.ui.Wallet;

import android.content.ClipboardManager;

import java.util.ArrayList;
import java.util.HashSet;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.browser.Browser;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.ui.QrCodeDialog;
import camera.CameraHost;
import camera.CameraRenderer;
import widgets.CaptureHost;
import widgets.RequestHost;

public final class WalletTask implements Runnable {

    public final int type;
    public final int argument;
    public final Object target;

    public WalletTask(int i, Object obj, int i2) {
        this.type = i2;
        this.argument = i;
        this.target = obj;
    }

    public WalletTask(Object obj, int i, int i2) {
        this.type = i2;
        this.target = obj;
        this.argument = i;
    }

    @Override
    public void run() {
        int i = this.argument;
        int i2 = this.type;
        Object obj = this.target;
        switch (i2) {
            case 0:
                WalletController amountFormatter = (WalletController) obj;
                HashSet hashSet = amountFormatter.pendingKeys;
                // onIdle runs whenever the set is empty after the removal. This includes the case
                // where the key was absent and the set was already empty.
                hashSet.remove(i);
                if (hashSet.isEmpty()) {
                    amountFormatter.onIdle();
                    return;
                }
                return;
            case 1:
                QrCodeDialog qrCodeDialog = (QrCodeDialog) obj;
                WalletController forAccount = WalletController.forAccount(i);
                NotificationCenter notificationCenter = NotificationCenter.getInstance(i);
                // The one-shot runnable is registered as an observer and is also scheduled to run
                // after 10000 ms.
                OnceNotificationRunnable onceNotificationRunnable = new OnceNotificationRunnable(notificationCenter, qrCodeDialog, forAccount);
                int i3 = NotificationCenter.walletStateChanged;
                notificationCenter.addObserver(onceNotificationRunnable, 282);
                AndroidUtilities.runOnUIThreadDelayed(10000, onceNotificationRunnable);
                // The initial state is loaded only when no state exists and no state request is in
                // flight, which is what a negative request id shows. refreshAll runs in either
                // case.
                if (forAccount.state == null && forAccount.stateRequestId < 0) {
                    forAccount.loadInitialState();
                }
                forAccount.refreshAll();
                onceNotificationRunnable.runWhenReady();
                return;
            case 2:
                TransferCallback transferCallback = (TransferCallback) obj;
                NotificationCenter notificationCenter2 = NotificationCenter.getInstance(i);
                int i4 = NotificationCenter.walletStateChanged;
                notificationCenter2.removeObserver(transferCallback, 282);
                return;
            case 3:
                WalletCardRenderer walletCardRenderer = (WalletCardRenderer) obj;
                AndroidUtilities.runOnUIThread(new androidx.media3.common.util.com1_2(walletCardRenderer, i, WalletCardRenderer.loadWalletIcons(i, walletCardRenderer.context), 28));
                return;
            case 4:
                BadgeView badgeView = (BadgeView) obj;
                // The delayed refresh is scheduled only while the view is attached and not
                // destroyed and i still equals currentRequest, so a result for an older request is
                // dropped.
                if (badgeView.attached && !badgeView.destroyed && i == badgeView.currentRequest) {
                    badgeView.postDelayed(badgeView.refreshRunnable, 500);
                    return;
                }
                return;
            case 5:
                AddressFormatter formatter = (AddressFormatter) obj;
                ArrayList<PasteField> arrayList = formatter.inputs;
                // Any exception while reading the clipboard or filling the fields is swallowed and
                // ends the run.
                try {
                    ClipboardManager clipboardManager = (ClipboardManager) formatter.getContext().getSystemService("clipboard");
                    if (clipboardManager == null || clipboardManager.getPrimaryClip() == null || clipboardManager.getPrimaryClip().getItemCount() == 0) {
                        return;
                    }
                    CharSequence text = clipboardManager.getPrimaryClip().getItemAt(0).getText();
                    if (text == null) {
                        return;
                    }
                    // The clipboard text is trimmed, lowercased and split on runs of whitespace,
                    // so "Alpha  beta\ngamma" gives three words.
                    String[] split = text.toString().trim().toLowerCase().split("\\s+");
                    int i5 = 0;
                    // Fill the fields starting at the given index with the pasted words
                    while (i < arrayList.size() && i5 < split.length) {
                        arrayList.get(i).setText(split[i5]);
                        i++;
                        i5++;
                    }
                    // Listeners are notified once after filling, even when no field changed
                    // because the start index was past the end.
                    formatter.notifyChanged();
                    return;
                } catch (Exception unused) {
                    return;
                }
            case 6:
                SearchHost searchHost = (SearchHost) obj;
                // Only a result for the current page on an open host clears refreshing and updates
                // the adapter.
                if (!searchHost.closed && i == searchHost.currentPage) {
                    searchHost.refreshing = false;
                    searchHost.listView.adapter.update(true);
                    return;
                }
                return;
            case 7:
                CameraRenderer cameraRenderer = ((CameraHost) obj).renderer;
                if (cameraRenderer != null) {
                    // Maps any int to the range 0 to 359. Java's % keeps the sign, so -90 becomes
                    // (-90 + 360) % 360 = 270, and 450 becomes 90.
                    int i6 = ((i % 360) + 360) % 360;
                    // applyRotation runs only when the normalized angle actually changes.
                    if (cameraRenderer.rotation != i6) {
                        cameraRenderer.rotation = i6;
                        cameraRenderer.applyRotation();
                        return;
                    }
                    return;
                }
                return;
            case 8:
                // The argument is a string resource id here, and its localized text is opened as a
                // URL.
                Browser.openUrl(((CaptureHost) obj).getContext(), LocaleController.getString(i, null));
                return;
            default:
                // The target's host field selects the ConnectionsManager instance, and the
                // argument is the request id to cancel.
                ConnectionsManager.getInstance(((RequestHost) obj).host).cancelRequest(i, true);
                return;
        }
    }
}
