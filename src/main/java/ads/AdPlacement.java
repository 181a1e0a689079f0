/*
 * Builds an AdRequest from an ad id: id 128 gets slot width 11, any other id 7.
 */
package ads;

import ads2.AdRequest;

public final class AdPlacement {
    public final AdRequest adRequest;
    public final int slotWidth;

    public AdPlacement(int adId) {
        slotWidth = adId == 128 ? 11 : 7;
        adRequest = new AdRequest(slotWidth, adId, 0);
    }
}
