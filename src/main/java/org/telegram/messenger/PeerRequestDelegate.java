/*
 * Captures the arguments of one peer request so that, when the network layer calls back, they
 * reach MessagesController.onPeerRequestResponse together with the response or the error. Every
 * field is set once in the constructor and forwarded unchanged by run.
 */
package org.telegram.messenger;

import org.telegram.tgnet.RequestDelegate;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;

public final class PeerRequestDelegate implements RequestDelegate {
    public final MessagesController target;
    public final long dialogId;
    public final boolean includeFlag;
    public final int limit;
    public final int offset;
    public final TLRPC.InputPeer peer;
    public final long peerId;

    /**
     * Offset and limit are both int, so callers must keep their order: the third int passed here
     * is forwarded as offset.
     */
    public PeerRequestDelegate(MessagesController messagesController, long dialogId, long peerId, int offset, int limit, boolean includeFlag, TLRPC.InputPeer inputPeer) {
        this.target = messagesController;
        this.dialogId = dialogId;
        this.peerId = peerId;
        this.offset = offset;
        this.limit = limit;
        this.includeFlag = includeFlag;
        this.peer = inputPeer;
    }

    @Override // org.telegram.tgnet.RequestDelegate
    public final void run(TLObject response, TLRPC.TL_error error) {
        // The response and the error are passed on without being inspected, so the controller
        // decides which of them is set.
        this.target.onPeerRequestResponse(this.dialogId, this.peerId, this.offset, this.limit, this.includeFlag, this.peer, response, error);
    }
}
