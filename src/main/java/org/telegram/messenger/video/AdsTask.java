package org.telegram.messenger.video;

import org.telegram.ui.Components.AdVideoView;

/**
 * Mode 0 updates the given ad video; any other mode releases it.
 */
public final class AdsTask implements Runnable {
    public final int mode;
    public final VideoAds ads;
    public final AdVideoView chat;

    public AdsTask(VideoAds ads, AdVideoView chat, int mode) {
        this.mode = mode;
        this.ads = ads;
        this.chat = chat;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                VideoAds.updateVideo(this.ads, this.chat);
                return;
            default:
                VideoAds.releaseVideo(this.ads, this.chat);
                return;
        }
    }
}
