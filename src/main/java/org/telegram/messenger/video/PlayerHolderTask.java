package org.telegram.messenger.video;

/**
 * Posts one player lifecycle step; modes 0 to 4 map to release, pause, play, stop and start, and
 * any other mode disposes.
 */
public final class PlayerHolderTask implements Runnable {
    public final int mode;
    public final VideoPlayerHolderBase holder;

    public PlayerHolderTask(VideoPlayerHolderBase holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                VideoPlayerHolderBase.onRelease(this.holder);
                return;
            case 1:
                VideoPlayerHolderBase.onPause(this.holder);
                return;
            case 2:
                VideoPlayerHolderBase.onPlay(this.holder);
                return;
            case 3:
                VideoPlayerHolderBase.onStop(this.holder);
                return;
            case 4:
                VideoPlayerHolderBase.onStart(this.holder);
                return;
            default:
                VideoPlayerHolderBase.onDispose(this.holder);
                return;
        }
    }
}
