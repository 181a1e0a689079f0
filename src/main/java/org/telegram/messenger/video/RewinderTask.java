package org.telegram.messenger.video;

import org.telegram.ui.Components.AdVideoView;

/**
 * Runs one of three rewind or update steps, chosen by mode; the target must be of the type that
 * mode casts to.
 */
public final class RewinderTask implements Runnable {
    public final int mode;
    public final Object target;

    public RewinderTask(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                OldVideoPlayerRewinder.onRewindStep((OldVideoPlayerRewinder) this.target);
                return;
            case 1:
                ((AdVideoView) this.target).update();
                return;
            // Any mode other than 0 or 1 treats the target as a frame rewinder.
            default:
                VideoFramesRewinder.onRewindStep((VideoFramesRewinder) this.target);
                return;
        }
    }
}
