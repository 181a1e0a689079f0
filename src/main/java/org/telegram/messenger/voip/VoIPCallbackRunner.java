/*
 * Routes a network response to one of several handlers chosen by an integer kind, and implements
 * RequestDelegate so it can stand wherever a request callback is expected. Each instance carries
 * one int, peer, which is handed to whichever handler the kind selects. Kinds 0, 1 and 3 call a
 * static handler on the thread that invokes run. Kinds 2, 4, 5 and every other value post a
 * Runnable through AndroidUtilities.runOnUIThread, and none of these posted tasks receives the
 * error.
 */
package org.telegram.messenger.voip;

import org.telegram.messenger.AccountRunnable;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.tgnet.RequestDelegate;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.Components.voip.VoIPHelper;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.LaunchResponseTask;

public final class VoIPCallbackRunner implements RequestDelegate {
    public final int kind;
    public final int peer;

    /**
     * The first argument becomes peer and the second becomes kind, the reverse of the field order,
     * so swapping them at a call site silently picks a different handler.
     */
    public VoIPCallbackRunner(int i,
                              int i2) {
        this.kind = i2;
        this.peer = i;
    }

    @Override
    public final void run(TLObject tLObject, TLRPC.TL_error tL_error) {
        int i = kind;
        int i2 = this.peer;
        // Any kind outside 0 to 5 falls to the default, which passes neither the response nor the
        // error.
        switch (i) {
            case 0:
                VoIPGroupNotification.onGroupResponse(i2, tLObject, tL_error);
                return;
            case 1:
                VoIPPreNotificationService.onAccountResponse(i2, tLObject, tL_error);
                return;
            case 2:
                AndroidUtilities.runOnUIThread(new androidx.core.content.res.aux_2(i2, tLObject, 15));
                return;
            case 3:
                VoIPHelper.onCallResponse(i2, tLObject, tL_error);
                return;
            case 4:
                String str = LaunchActivity.startupTag;
                // Cases 4 and 5 build the same task with the response and differ only in the
                // middle argument, 1 here and 0 below.
                AndroidUtilities.runOnUIThread(new LaunchResponseTask(i2, 1, tLObject));
                return;
            case 5:
                String str2 = LaunchActivity.startupTag;
                AndroidUtilities.runOnUIThread(new LaunchResponseTask(i2, 0, tLObject));
                return;
            default:
                AndroidUtilities.runOnUIThread(new AccountRunnable(i2, 12));
        }
    }
}
