package org.telegram.tgnet.tl;

import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;

// Communities (groups of chats).
public class TL_communities {

    /**
     * TL_communities is not a registered outer class for TLFields reads.
     */
    public static class CommunityPeer extends TLObject {
        public TLRPC.Peer peer;
    }
}
