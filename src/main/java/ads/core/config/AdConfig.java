package ads.core.config;

import ads.core.manager.AdManager;

/**
 * Show rules of the standard banners, by placement id (100 chat, 110..150 screens).
 */
public final class AdConfig {

    // Which network fills the banners: Google when true, Tapsell otherwise.
    public static boolean useGoogle = false;

    // Visits of the placement since its last impression for the account; 0 or less means no ad.
    public static int checkFrequency(int placement, int account) {
        // Each call also counts a visit, so asking twice for one visit raises the count by two.
        return AdManager.getCount(placement, account);
    }

    // The placement's banner was requested for show: its count starts again.
    public static void recordImpression(int placement) {
        AdManager.markShown(placement);
    }
}
