package org.telegram.ui.bots;

import java.io.File;

import org.telegram.utils.recorder.audio.AudioRecordingSession;
import org.telegram.utils.recorder.audio.RecordingSegment;

/**
 * Tells the session's file controller that a new output segment (kind 9) has its file.
 */
public final class OutputStartTask implements Runnable {
    public final AudioRecordingSession session;
    public final RecordingSegment segment;
    public final File file;
    public final int kind;

    public OutputStartTask(AudioRecordingSession session, RecordingSegment segment, File file, int kind) {
        this.session = session;
        this.segment = segment;
        this.file = file;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The file is reported under the segment's start time.
        session.fileController.onFileReady(segment.startTimeMs, file);
    }
}
