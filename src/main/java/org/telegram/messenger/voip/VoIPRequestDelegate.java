/*
 * Request callback that stores three untyped objects and, when a response arrives, passes them
 * with the response and error to one of four static handlers picked by kind. Kind 0 goes to
 * VoIPDebugToSend, and the other kinds go to VoIPService. Kind 1 and the default take the same
 * argument shape but call different handlers, so the kind chosen at construction alone decides
 * which of the two list paths runs.
 */
package org.telegram.messenger.voip;

import java.util.ArrayList;

import org.telegram.tgnet.RequestDelegate;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_phone;

public final class VoIPRequestDelegate implements RequestDelegate {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * The trailing int is kind; first, second and third keep argument order and are cast only when
     * run is called, so a mismatch surfaces as a ClassCastException at response time.
     */
    public VoIPRequestDelegate(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public final void run(TLObject tLObject, TLRPC.TL_error tL_error) {
        switch (kind) {
            case 0:
                VoIPDebugToSend.onDebugSaved((VoIPDebugToSend) this.first, (VoIPDebugToSend.Data) this.second, (TL_phone.saveCallDebug) this.third, tLObject, tL_error);
                return;
            case 1:
                VoIPService.onListsResponse((ArrayList) this.first, (ArrayList) this.second, (LoadCallback) this.third, tLObject, tL_error);
                return;
            case 2:
                VoIPService.onInviteLinkResponse((VoIPService) this.first, (TL_phone.PhoneCall) this.second, (TL_phone.exportGroupCallInvite) this.third, tLObject, tL_error);
                return;
            default:
                VoIPService.onListsLoaded((ArrayList) this.first, (ArrayList) this.second, (LoadCallback) this.third, tLObject, tL_error);
        }
    }
}
