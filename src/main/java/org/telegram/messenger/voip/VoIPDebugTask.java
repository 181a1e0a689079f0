/*
 * Runnable that defers one of two static calls chosen by kind, holding three untyped slots that
 * are cast back to the types the target method expects. Kind 0 calls
 * VoIPDebugToSend.sendDebugFile, and any other kind calls VoIPService.onRequestError.
 */
package org.telegram.messenger.voip;

import java.io.File;

import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_phone;

public final class VoIPDebugTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Arguments fill first, second and third in order, and the trailing int is kind; a wrong type
     * for that kind only fails as a ClassCastException when run executes.
     */
    public VoIPDebugTask(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                VoIPDebugToSend.sendDebugFile((VoIPDebugToSend) this.first, (File) this.second, (TL_phone.saveCallDebug) this.third);
                return;
            default:
                VoIPService.onRequestError((VoIPService) this.first, (TLRPC.TL_error) this.second, (String) this.third);
        }
    }
}
