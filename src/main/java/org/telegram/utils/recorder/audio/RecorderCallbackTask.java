/*
 * Delivers one segment event for an AudioRecordingSession, chosen by kind. Kind 0 extracts the
 * waveform and posts it to the main handler. Kinds 1 and 3 report the segment file to the file
 * controller, and kinds 2 and 4 do nothing. Any other kind hands over a pending file through the
 * controller's owner. The two-argument constructor always sets kind 0.
 */
package org.telegram.utils.recorder.audio;

import android.os.Handler;

import java.io.File;
import java.io.Serializable;

import org.telegram.messenger.ControllerDelegate;
import org.telegram.messenger.ControllerFileTask;
import org.telegram.messenger.RecorderController;
import org.telegram.ui.bots.DispatchRunnable;

public final class RecorderCallbackTask implements Runnable {
    public final int kind;
    public final AudioRecordingSession session;
    public final RecordingSegment segment;

    public RecorderCallbackTask(AudioRecordingSession session, RecordingSegment segment) {
        this.kind = 0;
        this.session = session;
        this.segment = segment;
    }

    @Override
    public void run() {
        AudioRecordingSession session = this.session;
        RecordingSegment segment = this.segment;
        switch (kind) {
            case 0: {
                byte[] waveform;
                try {
                    // A failed extraction is logged, and a null waveform is still dispatched, so
                    // the main thread receives the event either way.
                    waveform = AudioRecorderNative.getWaveform(segment.file.getAbsolutePath());
                } catch (Throwable t) {
                    session.logger.logError("waveform extraction failed", t);
                    waveform = null;
                }
                session.mainHandler.post(new DispatchRunnable(session, segment, waveform, 8));
                return;
            }
            case 1:
                // The segment start time serves as the file id, the same key the default branch
                // uses for pendingFiles.
                session.fileController.onFileReady(segment.startTimeMs, segment.file);
                return;
            case 2:
                // nothing to deliver for this event
                return;
            case 3:
                session.fileController.onFileReady(segment.startTimeMs, segment.file);
                return;
            case 4:
                // nothing to deliver for this event
                return;
            default: {
                RecorderController controller = session.fileController;
                long id = segment.startTimeMs;
                File file;
                // The pending file is removed under the owner's lock, and the delegate task is
                // posted only after the lock is released.
                synchronized (controller.owner.lock) {
                    file = (File) controller.owner.pendingFiles.remove(id);
                }
                if (file != null) {
                    Handler handler = controller.owner.handler;
                    ControllerDelegate delegate = controller.delegate;
                    // Posted with kind 0 to the owner's handler, so the delegate runs on that
                    // handler's thread rather than this one.
                    handler.post(new ControllerFileTask(controller, id, delegate, file, 0));
                }
                return;
            }
        }
    }

    // the extra arguments are not used by this task
    public RecorderCallbackTask(AudioRecordingSession session, RecordingSegment segment, long startSample, long samplesSinceAnchor, int kind) {
        this.kind = kind;
        this.session = session;
        this.segment = segment;
    }

    public RecorderCallbackTask(AudioRecordingSession session, RecordingSegment segment, Serializable payload, int kind) {
        this.kind = kind;
        this.session = session;
        this.segment = segment;
    }
}
