/*
 * Stateless task that refreshes a PiP content class chosen by mode: 0 the group call, 1 and 2 both
 * the RTMP stream, 3 finishes VoIPPiPView, and anything else updates VoIPPipContent.
 */
package org.telegram.ui.Components.voip;

public final class PipUpdateRunnable implements Runnable {
    public final int mode;

    public PipUpdateRunnable(int mode) {
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                GroupCallPipContent.update();
                return;
            case 1:
                RtmpStreamPipContent.update();
                return;
            case 2:
                RtmpStreamPipContent.update();
                return;
            case 3:
                VoIPPiPView.finish();
                return;
            default:
                // VoIPPipContent.onSystemAction posts mode 4, which lands here.
                VoIPPipContent.update();
                return;
        }
    }
}
