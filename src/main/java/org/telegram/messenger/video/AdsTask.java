package org.telegram.messenger.video;

import org.telegram.ui.Components.AdVideoView;

/**
 * Mode 0 updates the given ad video; any other mode releases it.
 */
public final class AdsTask implements Runnable {
    public final int mode;
    public final VideoAds ads;
    public final AdVideoView video;

    public AdsTask(VideoAds ads, AdVideoView video, int mode) {
        this.mode = mode;
        this.ads = ads;
        this.video = video;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                VideoAds.updateVideo(this.ads, this.video);
                return;
            default:
                VideoAds.releaseVideo(this.ads, this.video);
                return;
        }
    }
}
