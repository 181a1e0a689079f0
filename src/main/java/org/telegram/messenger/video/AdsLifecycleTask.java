package org.telegram.messenger.video;

/**
 * Mode 0 refreshes the ads; any other mode dismisses them.
 */
public final class AdsLifecycleTask implements Runnable {
    public final int mode;
    public final VideoAds ads;

    public AdsLifecycleTask(VideoAds ads, int mode) {
        this.mode = mode;
        this.ads = ads;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                VideoAds.updateAds(this.ads);
                return;
            default:
                VideoAds.dismissAds(this.ads);
                return;
        }
    }
}
