/*
 * Wraps starting or restarting capture on a device, with an int and a long argument, in a Runnable
 * that can be queued and run elsewhere.
 */
package org.telegram.messenger.voip;

/**
 * Runs a capturer action with an int and a long argument; the constructor used picks the action.
 */
public final class VideoCapturerTask implements Runnable {
    public final int type;
    public final VideoCapturerDevice device;
    public final int intArg;
    public final long longArg;

    /**
     * The int-then-long parameter order sets type 0, which starts capture.
     */
    public VideoCapturerTask(VideoCapturerDevice videoCapturerDevice, int intArg, long longArg) {
        this.type = 0;
        this.device = videoCapturerDevice;
        this.intArg = intArg;
        this.longArg = longArg;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                VideoCapturerDevice.startCapture(this.device, this.intArg, this.longArg);
                return;
            default:
                VideoCapturerDevice.restartCapture(this.device, this.intArg, this.longArg);
                return;
        }
    }

    /**
     * The long-then-int order sets type 1, which restarts capture. run still passes the int before
     * the long, the same as for start.
     */
    public VideoCapturerTask(VideoCapturerDevice videoCapturerDevice, long longArg, int intArg) {
        this.type = 1;
        this.device = videoCapturerDevice;
        this.longArg = longArg;
        this.intArg = intArg;
    }
}
