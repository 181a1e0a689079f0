/*
 * Response handler for a token export request, bound to one TimerState and to whether the request
 * was for mode 1 (wantFree). It drops responses that are stale or arrive while another export is
 * running. A failure either keeps the current state or falls back to mode 0 with a saved
 * preference. A success is applied only if the timer is still in the mode that asked for it.
 */
package app.backdrop;

import android.os.SystemClock;

import org.telegram.messenger.FileLog;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.ResponseCallback;
import org.telegram.tgnet.TLRPC;

public final class TokenExportCallback
    implements ResponseCallback {
    public final TimerState owner;
    /**
     * A one-element array, read when the response arrives, so the request id can be filled in
     * after this callback is built.
     */
    public final int[] requestIds;
    public final boolean wantFree;

    public TokenExportCallback(TimerState owner, int[] requestIds, boolean wantFree) {
        this.owner = owner;
        this.requestIds = requestIds;
        this.wantFree = wantFree;
    }

    /**
     * Handles the token export result: on success stores the token and updates the link,
     * on failure resets the mode when the stored token doesn't fit it and shows an error.
     */
    @Override
    public final void run(Object object, Object object2) {
        TLRPC.TL_exportedNoPaidMessagesToken token = (TLRPC.TL_exportedNoPaidMessagesToken) object;
        TLRPC.TL_error error = (TLRPC.TL_error) object2;
        TimerState timer = owner;
        BackdropView view = timer.view;
        // A response whose id no longer matches the pending one has been replaced or cancelled, so
        // it must not change the state.
        if (timer.pendingRequestId != requestIds[0] || timer.exportInProgress) {
            return;
        }
        timer.pendingRequestId = 0;
        if (token == null) {
            String errorText = error != null ? error.text : null;
            FileLog.e("QrShare: exportNoPaidMessagesToken " + errorText);
            // Parsed as (expires != 0) == wantFree: an expiring token fits a mode 1 request and a
            // permanent token fits a mode 2 request, so the existing link stays usable.
            boolean tokenMatchesMode = timer.storedToken != null && timer.storedToken.expires != 0 == wantFree;
            if (tokenMatchesMode) {
                if (errorText != null) {
                    view.showBulletin(R.drawable.msg_warning, LocaleController.getString(R.string.ErrorOccurred, null), null);
                }
            } else {
                timer.mode = 0;
                timer.prefs().edit().putBoolean("qrNoPaidPermanent", false).apply();
                if (!view.hasNotice) {
                    if (errorText != null) {
                        view.showBulletin(R.drawable.msg_warning, LocaleController.getString(R.string.ErrorOccurred, null), null);
                    }
                } else {
                    // With a notice available, the error goes to showNotice, which receives null
                    // when there is no error text.
                    view.showNotice(errorText != null ? LocaleController.getString(R.string.ErrorOccurred, null) : null);
                }
            }
        } else if (timer.mode != 0 && wantFree == (timer.mode == 1)) {
            // Only permanent tokens (expires 0) are saved to preferences; expiring ones live only
            // in storedToken.
            if (token.expires == 0) {
                timer.prefs().edit().putString("qrNoPaidToken", token.token).putString("qrNoPaidUrl", token.url).apply();
            }
            timer.storedToken = token;
            timer.lastExportTime = SystemClock.elapsedRealtime();
            view.setFreeLink(timer.freeLinkFor(token));
        }
    }
}
