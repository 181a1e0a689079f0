/*
 * Switches the active TimerState between modes 0, 1 and 2, saves whether mode 2 is chosen, and
 * then updates the link state. Mode 0 cancels any pending request. The other modes refresh, and
 * mode 2 first restores a saved token.
 */
package app.backdrop;

import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;

public final class QrModeController {
    public final ChatScreenState owner;

    public QrModeController(ChatScreenState owner) {
        this.owner = owner;
    }

    public void setMode(int newMode) {
        ChatScreenState screen = owner;
        TimerState active = screen.timer;
        if (active == null || active.mode == newMode) {
            return;
        }

        boolean allowFree = active.settings.premium;
        // When settings.premium is set, a request for mode 2 becomes mode 1.
        if (allowFree && newMode == 2) {
            newMode = 1;
        }

        active.mode = newMode;
        // The preference becomes true only for mode 2, and false for every other mode.
        active.prefs().edit().putBoolean("qrNoPaidPermanent", active.mode == 2).apply();

        if (active.mode == 0) {
            if (active.pendingRequestId != 0) {
                ConnectionsManager.getInstance(active.accountId).cancelRequest(active.pendingRequestId, true);
                active.pendingRequestId = 0;
            }
            return;
        }
        if (active.mode == 2) {
            TLRPC.TL_exportedNoPaidMessagesToken stored = active.loadToken();
            if (stored != null) {
                active.storedToken = stored;
                active.view.setFreeLink(active.freeLinkFor(stored));
            }
        }
        // The second argument is true only for mode 1.
        active.refresh(false, active.mode == 1);
    }
    
}
