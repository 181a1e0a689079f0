package org.telegram.messenger;

import java.nio.ByteBuffer;

import org.telegram.utils.recorder.audio.BufferForwarder;
import org.telegram.utils.recorder.audio.EncoderBackend;

/**
 * Runs captured PCM through a track before it is encoded.
 */
public final class TrackEncoderBackend implements EncoderBackend {
    public final EncoderTrack track;

    public TrackEncoderBackend(EncoderTrack track) {
        this.track = track;
    }

    @Override
    public void writeBuffer(ByteBuffer pcmBuffer, BufferForwarder callback) {
        ByteBuffer out = track.process(pcmBuffer);
        // A null or empty output from the track is dropped, not forwarded.
        if (out != null && out.hasRemaining()) {
            callback.writeBuffer(out);
        }
    }

    @Override
    public void requestFlush(BufferForwarder callback) {
    }

    @Override
    public void release() {
    }
}
