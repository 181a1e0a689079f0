package org.telegram.ui.bots;

import android.net.Uri;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;

import org.telegram.messenger.MediaControllerRecorderListener;
import org.telegram.utils.recorder.audio.AudioRecordingSession;
import org.telegram.utils.recorder.audio.EncodedChunk;
import org.telegram.utils.recorder.audio.RecorderState;
import org.telegram.utils.recorder.audio.RecordingSegment;

/**
 * Main-thread delivery of a segment's waveform. Kind 8: a pause settled, the session previews the
 * segment; kind 12: the recording completed with its final duration.
 */
public final class DispatchRunnable implements Runnable {
    public final AudioRecordingSession session;
    public final RecordingSegment segment;
    public final long durationMs;
    public final byte[] waveform;
    public final int kind;

    public DispatchRunnable(AudioRecordingSession session, RecordingSegment segment, byte[] waveform, int kind) {
        // -1 stands for no duration; kind 8 passes none.
        this(session, segment, -1L, waveform, kind);
    }

    public DispatchRunnable(AudioRecordingSession session, RecordingSegment segment, long durationMs, byte[] waveform, int kind) {
        this.session = session;
        this.segment = segment;
        this.durationMs = durationMs;
        this.waveform = waveform;
        this.kind = kind;
    }

    @Override
    public void run() {
        // A segment replaced in the meantime, or a session that left the state, delivers nothing.
        if (segment != session.currentOutput) {
            return;
        }
        if (kind == 8) {
            // Only a pause still in progress is taken. A pause that was left before this ran
            // delivers nothing.
            if (session.state == RecorderState.PAUSING) {
                // The waveform is stored before the state changes, so it is in place when
                // PREVIEWING is set.
                session.buffer = waveform;
                session.setState(RecorderState.PREVIEWING);
                if (session.previewEnabled) {
                    // The preview plays the segment through a player that the session's listener hears.
                    session.player = new ExoPlayer.Builder(session.context).build();
                    session.player.addListener(session.playerListener);
                    session.player.setMediaItem(MediaItem.fromUri(Uri.fromFile(segment.file)));
                    session.player.prepare();
                }
            }
            return;
        }
        // Every kind other than 8 counts only while the session is FINISHING.
        if (session.state == RecorderState.FINISHING) {
            // The result: the file, its duration and its waveform; releasing keeps this file.
            session.encoder = new EncodedChunk(segment.file, durationMs, waveform);
            session.setState(RecorderState.COMPLETED);
            session.logSummary("completed");
            ((MediaControllerRecorderListener) session.controllerHolder.listener).mediaController.finishAudioRecorderV2Lifecycle(true);
        }
    }
}
