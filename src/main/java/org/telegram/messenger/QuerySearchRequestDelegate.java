/*
 * A network callback that stores twelve search values as final fields. When run is called, it
 * forwards them with the response and error to MediaDataController.onSearchMessagesResponse.
 * Because the values are fixed when the object is built, later changes to the controller's fields
 * cannot change how this response is matched to its search.
 */
package org.telegram.messenger;

import org.telegram.tgnet.RequestDelegate;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;

/**
 * Captures every search parameter at request time, so the response callback gets back the exact
 * values the request was sent with.
 */
public final class QuerySearchRequestDelegate implements RequestDelegate {
    public final MediaDataController mediaDataController;
    public final String query;
    public final int requestId;
    public final boolean jumpToMessage;
    /**
     * The request object itself is stored by reference, so later changes to it show up here.
     */
    public final TLRPC.TL_messages_search request;
    public final long queryDialogId;
    public final long dialogId;
    public final int guid;
    public final long mergeDialogId;
    public final int replyMessageId;
    public final TLRPC.User user;
    public final TLRPC.Chat chat;

    /**
     * The arguments come in the same order as onSearchMessagesResponse, minus response and error.
     * Swapping two longs or two ints would still compile without any warning.
     */
    public QuerySearchRequestDelegate(MediaDataController mediaDataController, String query, int requestId, boolean jumpToMessage, TLRPC.TL_messages_search request, long queryDialogId, long dialogId, int guid, long mergeDialogId, int replyMessageId, TLRPC.User user, TLRPC.Chat chat) {
        this.mediaDataController = mediaDataController;
        this.query = query;
        this.requestId = requestId;
        this.jumpToMessage = jumpToMessage;
        this.request = request;
        this.queryDialogId = queryDialogId;
        this.dialogId = dialogId;
        this.guid = guid;
        this.mergeDialogId = mergeDialogId;
        this.replyMessageId = replyMessageId;
        this.user = user;
        this.chat = chat;
    }

    @Override
    public final void run(TLObject response, TLRPC.TL_error error) {
        // Passes all captured values through unchanged, together with the response and error from
        // the request.
        mediaDataController.onSearchMessagesResponse(query, requestId, jumpToMessage, request, queryDialogId, dialogId, guid, mergeDialogId, replyMessageId, user, chat, response, error);
    }
}
