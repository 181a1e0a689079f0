/*
 * Runnable that carries four untyped slots and, when run, casts them and forwards them to one of
 * seven static handlers chosen by kind. Kinds 0, 1 and 4 hand the slots over in the order they
 * were stored. Kinds 2, 3, 5 and the default unpack them into named locals and pass them in a
 * different order, so construction must follow the slot layout of the case, not the handler's
 * parameter list. Every kind other than 0 to 5, negatives included, runs the group-call check.
 */
package org.telegram.messenger.voip;

import android.content.Context;

import java.io.File;

import org.telegram.messenger.CallConfig;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_phone;

public final class VoIPDeferredAction implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * Slots are filled first to fourth in argument order, with kind last; nothing is checked here.
     */
    public VoIPDeferredAction(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                VoIPDebugToSend.saveDebugData((VoIPDebugToSend) this.first, (VoIPDebugToSend.Data) this.second, (File) this.third, (TL_phone.saveCallDebug) this.fourth);
                return;
            }
            case 1: {
                NativeInstance.onAudioLevels((NativeInstance) this.first, (int[]) this.second, (float[]) this.third, (boolean[]) this.fourth);
                return;
            }
            // Slot layout here is response, error, context, callback, while applyResponse takes
            // context and callback first.
            case 2: {
                Object obj = this.first;
                TLObject response = (TLObject) obj;
                TLRPC.TL_error error = (TLRPC.TL_error) this.second;
                Context context = (Context) this.third;
                Runnable onDone = (Runnable) this.fourth;

                VoIPPreNotificationService.applyResponse(context, onDone, response, error);

                return;
            }
            // Slot layout is service, response, config, error, and applyCallConfig takes the
            // config first.
            case 3: {
                VoIPService service = (VoIPService) this.first;
                TLObject response = (TLObject) this.second;
                CallConfig callConfig = (CallConfig) this.third;
                TLRPC.TL_error error = (TLRPC.TL_error) this.fourth;

                VoIPService.applyCallConfig(callConfig, service, response, error);

                return;
            }
            // Unlike the neighbouring cases, the slots map to the handler's parameters in stored
            // order.
            case 4: {
                VoIPService service = (VoIPService) this.first;
                TLObject response = (TLObject) this.second;
                TL_phone.PhoneCall phoneCall = (TL_phone.PhoneCall) this.third;
                TL_phone.exportGroupCallInvite req = (TL_phone.exportGroupCallInvite) this.fourth;

                VoIPService.applyInviteLink(service, response, phoneCall, req);

                return;
            }
            // The error sits in the second slot and the response in the third, the reverse of
            // their order in the applyKeyResponse parameters.
            case 5: {
                VoIPService voIPService = (VoIPService) this.first;
                TLRPC.TL_error error = (TLRPC.TL_error) this.second;
                TLObject tLObject = (TLObject) this.third;
                byte[] array = (byte[]) this.fourth;
                VoIPService.applyKeyResponse(voIPService, tLObject, error, array);
                return;
            }
            // Same swapped error and response layout as case 5; this branch is reached for every
            // kind not matched above.
            default: {
                VoIPService voIPService = (VoIPService) this.first;
                TLRPC.TL_error error = (TLRPC.TL_error) this.second;
                TLObject tLObject = (TLObject) this.third;
                TL_phone.checkGroupCall checkGroupCall = (TL_phone.checkGroupCall) this.fourth;
                VoIPService.applyGroupCallCheck(voIPService, tLObject, error, checkGroupCall);
            }
        }
    }
}
