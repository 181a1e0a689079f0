package org.telegram.messenger.video;

/**
 * Carries a position either as progress to report (mode 0) or as a seek target (any other), and
 * the holder type differs by mode.
 */
public final class PlayerSeekTask implements Runnable {
    public final int mode;
    public final long position;
    public final Object holder;

    public PlayerSeekTask(Object holder, long position, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                VideoPlayerHolderBase$2.dispatchProgress((VideoPlayerHolderBase$2) this.holder, this.position);
                return;
            default:
                VideoPlayerHolderBase.onSeekTo((VideoPlayerHolderBase) this.holder, this.position);
                return;
        }
    }
}
