/*
 * Orders TLRPC.TL_topPeer entries through MediaDataController.compareTopPeers, with the private
 * constructor keeping INSTANCE the only object and both arguments cast unchecked.
 */
package org.telegram.messenger;

import java.util.Comparator;

import org.telegram.tgnet.TLRPC;

public final class TopPeerComparator2 implements Comparator {
    public final static TopPeerComparator2 INSTANCE = new TopPeerComparator2();

    private TopPeerComparator2() {
        // do not create
    }

    @Override
    public final int compare(Object object, Object object1) {
        return MediaDataController.compareTopPeers((TLRPC.TL_topPeer) object, (TLRPC.TL_topPeer) object1);
    }
}
