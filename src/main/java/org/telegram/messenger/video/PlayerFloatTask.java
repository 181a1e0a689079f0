package org.telegram.messenger.video;

/**
 * Applies one float setting to the player; mode 0 is volume, 1 is speed, any other value is a seek
 * by progress.
 */
public final class PlayerFloatTask implements Runnable {
    public final int mode;
    public final VideoPlayerHolderBase holder;
    public final float value;

    public PlayerFloatTask(VideoPlayerHolderBase holder, float value, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                VideoPlayerHolderBase.onSetVolume(this.holder, this.value);
                return;
            case 1:
                VideoPlayerHolderBase.onSetSpeed(this.holder, this.value);
                return;
            default:
                VideoPlayerHolderBase.onSeekProgress(this.holder, this.value);
                return;
        }
    }
}
