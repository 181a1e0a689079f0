/*
 * Routes a network response to one of two handlers, fixed by the constructor that built the
 * callback: a group call message send result or a star gift transfer result. The send result goes
 * to the controller synchronously, on the thread that delivers the response. The gift result is
 * posted to the UI thread. In both cases the two object arguments and the two ids are passed
 * through in the same positions.
 */
package org.telegram.messenger.voip;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ResultCallback;
import org.telegram.tgnet.RequestDelegate;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;

import common.ChatActivityHost;

/**
 * Handles either a sent group call message response or a star gift transfer response.
 */
public final class StarGiftTransferCallback implements RequestDelegate {
    /**
     * This is 0 for the message-send constructor and 1 for the gift-transfer one. run treats any
     * non-zero value as the gift case.
     */
    public final int type;
    public final Object owner;
    public final Object firstArg;
    public final Object secondArg;
    public final long firstId;
    public final long secondId;

    /**
     * Stores the notifier and the message as the first and second arguments, and run casts them
     * back in that order.
     */
    public StarGiftTransferCallback(GroupCallMessagesController groupCallMessagesController, GroupCallMessageNotifier notifier, GroupCallMessage groupCallMessage, long firstId, long secondId) {
        this.type = 0;
        this.owner = groupCallMessagesController;
        this.firstArg = notifier;
        this.secondArg = groupCallMessage;
        this.firstId = firstId;
        this.secondId = secondId;
    }

    @Override
    public final void run(final TLObject tLObject, final TLRPC.TL_error tL_error) {
        int callbackType = this.type;
        long secondId = this.secondId;
        long firstId = this.firstId;
        Object secondArg = this.secondArg;
        Object firstArg = this.firstArg;
        switch (callbackType) {
            case 0:
                // Runs on the delivering thread, passing both ids together with the response and
                // the error.
                GroupCallMessagesController.onSendMessageResponse((GroupCallMessagesController) this.owner, (GroupCallMessageNotifier) firstArg, (GroupCallMessage) secondArg, firstId, secondId, tLObject, tL_error);
                return;
            default:
                final ChatActivityHost chatActivityHost = (ChatActivityHost) this.owner;
                final TLRPC.TL_inputInvoiceStarGiftTransfer tL_inputInvoiceStarGiftTransfer = (TLRPC.TL_inputInvoiceStarGiftTransfer) firstArg;
                final ResultCallback resultCallback = (ResultCallback) secondArg;
                // The response, the error and the cast fields are held in final locals, so the
                // posted Runnable can still use them after run returns.
                AndroidUtilities.runOnUIThread(new Runnable() {
                    @Override
                    public final void run() {
                        ChatActivityHost.onTransferGiftResponse(chatActivityHost, tLObject, tL_inputInvoiceStarGiftTransfer, firstId, secondId, resultCallback, tL_error);
                    }
                });
                return;
        }
    }

    /**
     * The parameter order differs from the stored order: the callback comes last here but is kept
     * as the second argument.
     */
    public StarGiftTransferCallback(ChatActivityHost chatActivityHost, TLRPC.TL_inputInvoiceStarGiftTransfer tL_inputInvoiceStarGiftTransfer, long firstId, long secondId, ResultCallback resultCallback) {
        this.type = 1;
        this.owner = chatActivityHost;
        this.firstArg = tL_inputInvoiceStarGiftTransfer;
        this.firstId = firstId;
        this.secondId = secondId;
        this.secondArg = resultCallback;
    }
}
