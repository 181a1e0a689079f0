/*
 * Singleton comparator for TL_updateGroupCallParticipants batches that casts both arguments and
 * delegates ordering to the static GroupCallObject.Call.compareParticipantUpdates.
 */
package org.telegram.messenger;

import java.util.Comparator;

import org.telegram.tgnet.TLRPC;

public final class GroupCallUpdateComparator implements Comparator {
    public final static GroupCallUpdateComparator INSTANCE = new GroupCallUpdateComparator();

    private GroupCallUpdateComparator() {
        // do not create
    }

    @Override
    public final int compare(Object object, Object object1) {
        // Arguments of any other type throw ClassCastException.
        return GroupCallObject.Call.compareParticipantUpdates((TLRPC.TL_updateGroupCallParticipants) object, (TLRPC.TL_updateGroupCallParticipants) object1);
    }
}
