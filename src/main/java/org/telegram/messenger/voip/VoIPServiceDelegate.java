/*
 * Request callback bound to one VoIPService and one ServiceCallback that forwards the response and
 * error to one of two static VoIPService handlers. Kind 0 calls onCallbackResponse, and every
 * other kind, negatives included, calls onCallbackResult.
 */
package org.telegram.messenger.voip;

import org.telegram.messenger.ServiceCallback;
import org.telegram.tgnet.RequestDelegate;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;

public final class VoIPServiceDelegate implements RequestDelegate {
    public final int kind;
    public final VoIPService service;
    public final ServiceCallback callback;

    /**
     * The trailing int becomes kind; the service and callback are stored as given, with no null
     * check.
     */
    public VoIPServiceDelegate(VoIPService service,
                               ServiceCallback callback,
                               int i) {
        this.kind = i;
        this.service = service;
        this.callback = callback;
    }

    @Override
    public final void run(TLObject tLObject, TLRPC.TL_error tL_error) {
        switch (kind) {
            case 0:
                VoIPService.onCallbackResponse(this.service, this.callback, tLObject, tL_error);
                return;
            default:
                VoIPService.onCallbackResult(this.service, this.callback, tLObject, tL_error);
        }
    }
}
