package adevents;

import ads.AdManager;
import androidx.media3.common.lpt6;
import app.media.trim.MediaHelper;

/**
 * Hears one shown interstitial: a show is counted against the caps of its type (8 for the exit
 * placement, else 1), a failed show starts that type's error cooldown.
 */
public final class InterstitialShowCallback {

    public AdManager manager;
    public lpt6 callback;
    public int placement;

    private int adType() {
        // 268435456 is 1 << 28, the exit placement bit. Every other placement is counted as type
        // 1.
        return placement == 268435456 ? 8 : 1;
    }

    public void onAdShown() {
        MediaHelper.recordAdShown(adType());
    }

    public void onAdFailed() {
        MediaHelper.recordError(adType());
    }

    /**
     * Dismissal changes no count or cooldown.
     */
    public void onAdDismissed() {
    }
}
