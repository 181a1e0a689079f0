/*
 * Runs one step of an OpusRecordSession, chosen by kind, on whichever handler it is posted to.
 */
package org.telegram.utils.recorder.audio;

public final class CaptureTask implements Runnable {
    public final OpusRecordSession session;
    public final int kind;

    // 0: start the encoder, 1: start capture, 2: stop capture, otherwise read the next chunk
    @Override
    public void run() {
        switch (kind) {
            case 0:
                session.startEncoder();
                break;
            case 1:
                session.startRecording();
                break;
            case 2:
                session.stopCapture(null);
                break;
            default:
                // readPcm reposts a kind-3 task after each chunk, so this branch keeps the capture
                // loop running until the session closes.
                session.readPcm();
        }
    }

    public CaptureTask(OpusRecordSession session, int kind) {
        this.kind = kind;
        this.session = session;
    }
}
