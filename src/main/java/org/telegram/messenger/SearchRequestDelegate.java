/*
 * Carries the arguments of one message-search request so that, when the network reply arrives,
 * MediaDataController.onSearchMessagesResponse gets them back together with the response object
 * and the error. The delegate holds no logic of its own: each field is set once in the constructor
 * and passed on unchanged.
 */
package org.telegram.messenger;

import org.telegram.tgnet.RequestDelegate;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;

public final class SearchRequestDelegate implements RequestDelegate {
    public final MediaDataController controller;
    public final long dialogId;
    public final TLRPC.TL_messages_search request;
    public final long mergeDialogId;
    public final int classGuid;
    public final int direction;
    public final int replyMessageId;
    public final TLRPC.User user;
    public final TLRPC.Chat chat;
    public final boolean jumpToMessage;

    public SearchRequestDelegate(MediaDataController controller, long dialogId, TLRPC.TL_messages_search request, long mergeDialogId, int classGuid, int direction, int replyMessageId, TLRPC.User user, TLRPC.Chat chat, boolean jumpToMessage) {
        this.controller = controller;
        this.dialogId = dialogId;
        this.request = request;
        this.mergeDialogId = mergeDialogId;
        this.classGuid = classGuid;
        this.direction = direction;
        this.replyMessageId = replyMessageId;
        this.user = user;
        this.chat = chat;
        this.jumpToMessage = jumpToMessage;
    }

    @Override // org.telegram.tgnet.RequestDelegate
    public final void run(TLObject tLObject, TLRPC.TL_error tL_error) {
        // Passes the fields in the same order the constructor took them and adds the response and
        // error last; checking whether either one is null is left to onSearchMessagesResponse.
        this.controller.onSearchMessagesResponse(this.dialogId, this.request, this.mergeDialogId, this.classGuid, this.direction, this.replyMessageId, this.user, this.chat, this.jumpToMessage, tLObject, tL_error);
    }
}
