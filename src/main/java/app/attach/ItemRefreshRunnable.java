/*
 * Defers a w() call on one ca0. Both branches make the same call, so the index does not change
 * what happens.
 */
package app.attach;

import org.telegram.ui.Components.ca0;

public final class ItemRefreshRunnable implements Runnable {
    public final int caseIndex;
    public final ca0 target;

    public ItemRefreshRunnable(ca0 target, int i) {
        this.caseIndex = i;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (caseIndex) {
            case 0:
                target.w();
                return;
            default:
                target.w();
                return;
        }
    }
}
