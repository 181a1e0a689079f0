/*
 * Runnable bound to one AdBannerView that acts by mode: 0 counts a retry and calls loadAd, and any
 * other value shows the placeholder and reschedules the view's shared mode-0 task.
 */
package app.ads;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.RemoteConfigManager;

public final class AdReloadTask implements Runnable {

    public final int mode;
    public final AdBannerView owner;

    public AdReloadTask(AdBannerView owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0 -> {
                if (!owner.stopped) {
                    owner.retryCount++;
                    owner.loadAd();
                }
            }
            default -> {
                owner.showPlaceholder();
                final AdReloadTask task = owner.reloadTask;
                // Cancelling first leaves only one pending retry.
                AndroidUtilities.cancelRunOnUIThread(task);
                // The delay is the remote ad_banner_reload seconds times 1000, so 30 gives 30000
                // ms; no retry is scheduled once 4 have run or stopped is set.
                if (!owner.stopped && owner.retryCount < 4) {
                    // schedule next attempt
                    AndroidUtilities.runOnUIThread(task, RemoteConfigManager.getInstance().getInt("ad_banner_reload") * 1000L);
                }
            }
        }
    }
}
