/*
 * Orders CallPipActions.Candidate objects by delegating to CallPipActions, by priority in mode 0
 * or by order otherwise; as a raw Comparator it casts both arguments, so anything but a candidate
 * throws ClassCastException.
 */
package org.telegram.ui.Components.voip;

import java.util.Comparator;

public final class PipCandidateComparator implements Comparator {
    public final int mode;

    public PipCandidateComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        int i = this.mode;
        CallPipActions.Candidate candidate = (CallPipActions.Candidate) obj;
        CallPipActions.Candidate candidate2 = (CallPipActions.Candidate) obj2;
        switch (i) {
            case 0:
                return CallPipActions.compareByPriority(candidate, candidate2);
            default:
                return CallPipActions.compareByOrder(candidate, candidate2);
        }
    }
}
