/*
 * Defers a call that pairs two ca0 items. Index 2 hands both to VideoAds.c, and every other index,
 * including 0, 1, 3 and any unlisted one, calls first.O(second).
 */
package app.attach;

import org.telegram.messenger.video.VideoAds;
import org.telegram.ui.Components.ca0;

public final class ItemPairRunnable implements Runnable {
    public final int caseIndex;
    public final ca0 first;
    public final ca0 second;

    public ItemPairRunnable(ca0 first, ca0 second, int i) {
        this.caseIndex = i;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (caseIndex) {
            case 0:
                first.O(second);
                return;
            case 1:
                first.O(second);
                return;
            case 2:
                VideoAds.c(first, second);
                return;
            case 3:
                first.O(second);
                return;
            default:
                first.O(second);
                return;
        }
    }
}
