package org.telegram.messenger.video;

/**
 * Forwards a ready or end event to the player callback; mode 0 is ready, any other is end.
 */
public final class PlayerHolderCallbackTask implements Runnable {
    public final int mode;
    public final VideoPlayerHolderBase$2 callback;

    public PlayerHolderCallbackTask(VideoPlayerHolderBase$2 callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                VideoPlayerHolderBase$2.dispatchReady(this.callback);
                return;
            default:
                VideoPlayerHolderBase$2.dispatchEnd(this.callback);
                return;
        }
    }
}
