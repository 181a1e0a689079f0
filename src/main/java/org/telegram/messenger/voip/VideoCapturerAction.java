/*
 * Wraps one of two capturer operations on a device in a Runnable, so it can be queued and run on
 * another thread.
 */
package org.telegram.messenger.voip;

/**
 * Runs one of two capturer actions, chosen by {@code type}.
 */
public final class VideoCapturerAction implements Runnable {
    public final int type;
    public final VideoCapturerDevice device;

    public VideoCapturerAction(VideoCapturerDevice videoCapturerDevice, int type) {
        this.type = type;
        this.device = videoCapturerDevice;
    }

    @Override
    public final void run() {
        // Type 0 stops capture, and any other value releases it.
        switch (this.type) {
            case 0:
                VideoCapturerDevice.stopCapture(this.device);
                return;
            default:
                VideoCapturerDevice.releaseCapture(this.device);
                return;
        }
    }
}
