/*
 * Runs on the UI thread after a banner load finishes, updating the BannerAdView's flags, visible
 * views and retry schedule.
 */
package ads2;

import android.view.View;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.RemoteConfigManager;

// Applies a banner load result: kind 0 handles a failure, any other kind a success.
public final class BannerRunnable implements Runnable {

    public final int kind;
    public final BannerAdListener listener;

    public BannerRunnable(BannerAdListener listener, int kind) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                BannerAdView banner = listener.banner;
                banner.loading = false;
                banner.resetAd();
                Runnable loadAdRunnable = banner.refreshCallback;
                // The pending reload is cancelled before deciding whether to queue it again, so
                // this branch never leaves a second copy queued beside an earlier one.
                AndroidUtilities.cancelRunOnUIThread(loadAdRunnable);
                // DispatchRunnable type 0 raises counter before each reload, so with counter at 3
                // a retry is still queued and at 4 none is.
                if (!banner.ready && banner.counter < 4) {
                    // The remote value is scaled by 1000, so a setting of 20 gives a delay of
                    // 20000.
                    long reloadDelay = RemoteConfigManager.getInstance().getNumber("ad_banner_reload") * 1000L;
                    AndroidUtilities.runOnUIThreadDelayed(reloadDelay, loadAdRunnable);
                }
                break;
            }
            default: {
                BannerAdView banner = listener.banner;
                banner.loading = false;
                // An idle banner keeps its current views; only the loading flag is cleared.
                if (banner.idle) {
                    break;
                }
                banner.loadingView.setVisibility(View.GONE);
                banner.loadingText.setVisibility(View.GONE);
                if (banner.errorView != null) {
                    banner.errorView.setVisibility(View.GONE);
                }
                banner.infoText.setVisibility(View.GONE);
                // The banner itself is made visible only when showOnLoad is set, while the
                // listener is told true either way.
                if (banner.showOnLoad) {
                    banner.setVisibility(View.VISIBLE);
                }
                if (banner.listener != null) {
                    banner.listener.onVisibilityChanged(true);
                }
                Runnable loadAdRunnable = banner.refreshCallback;
                AndroidUtilities.cancelRunOnUIThread(loadAdRunnable);
                // Resetting counter gives the next run of failures a fresh set of retries.
                banner.counter = 0;
            }
        }
    }
}
