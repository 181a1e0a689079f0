/*
 * A Runnable that calls one of two static VideoPlayerRewinder methods with the stored rewinder,
 * chosen by mode.
 */
package org.telegram.messenger.video;

/**
 * Mode 0 performs a rewind step; any other mode finishes rewinding.
 */
public final class RewindStepTask implements Runnable {
    /**
     * Fixed at construction, so a task does the same thing every time it is posted.
     */
    public final int mode;
    public final VideoPlayerRewinder rewinder;

    public RewindStepTask(VideoPlayerRewinder rewinder, int mode) {
        this.mode = mode;
        this.rewinder = rewinder;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                VideoPlayerRewinder.onRewindStep(this.rewinder);
                return;
            default:
                VideoPlayerRewinder.onRewindFinish(this.rewinder);
                return;
        }
    }
}
