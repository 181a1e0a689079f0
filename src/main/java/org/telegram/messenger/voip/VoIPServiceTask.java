/*
 * Runnable that delivers a request's outcome into VoIPService by passing the stored service,
 * response and error to one of three static handlers chosen by kind. Kind 0 goes to onRequestDone,
 * kind 1 to onRequestCompleted, and any other value to onRequestFinished.
 */
package org.telegram.messenger.voip;

import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;

public final class VoIPServiceTask implements Runnable {
    public final int kind;
    public final VoIPService service;
    public final TLRPC.TL_error error;
    public final TLObject response;

    /**
     * The three-argument form always sets kind to 0, so tasks built with it can only reach
     * onRequestDone.
     */
    public VoIPServiceTask(VoIPService service,
                           TLObject response,
                           TLRPC.TL_error error) {
        this.kind = 0;
        this.service = service;
        this.response = response;
        this.error = error;
    }

    /**
     * Here kind comes first, ahead of the service, response and error, and it selects among all
     * three handlers.
     */
    public VoIPServiceTask(int i, VoIPService voIPService, TLObject tLObject, TLRPC.TL_error error) {
        this.kind = i;
        this.service = voIPService;
        this.error = error;
        this.response = tLObject;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                TLObject tLObject = response;
                TLRPC.TL_error error = this.error;
                VoIPService.onRequestDone(this.service, tLObject, error);
                return;
            }
            case 1:
                TLRPC.TL_error error2 = this.error;
                TLObject tLObject2 = response;
                VoIPService.onRequestCompleted(this.service, tLObject2, error2);
                return;
            default:
                TLRPC.TL_error error3 = this.error;
                TLObject tLObject3 = response;
                VoIPService.onRequestFinished(this.service, tLObject3, error3);
        }
    }
}
