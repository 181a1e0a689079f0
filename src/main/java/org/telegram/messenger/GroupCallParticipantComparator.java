/*
 * Sorts group call participants by passing each pair to the call's compareParticipants along with
 * the mode and reverse flag fixed at construction.
 */
package org.telegram.messenger;

import java.util.Comparator;

import org.telegram.tgnet.TLRPC;

public final class GroupCallParticipantComparator implements Comparator {
    public final GroupCallObject.Call callAux;
    public final int mode;
    public final boolean reverse;

    public GroupCallParticipantComparator(GroupCallObject.Call callAux, int mode, boolean reverse) {
        this.callAux = callAux;
        this.mode = mode;
        this.reverse = reverse;
    }

    @Override
    public final int compare(Object object, Object object1) {
        // callAux must be non-null, or every comparison throws NullPointerException.
        return callAux.compareParticipants(mode, reverse, (TLRPC.TL_groupCallParticipant) object, (TLRPC.TL_groupCallParticipant) object1);
    }
}
