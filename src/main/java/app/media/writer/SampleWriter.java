package app.media.writer;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

import app.camera.MuxerWrapper;

/** Writes encoded video samples straight into a muxer, times moved so that epochUs becomes 0. */
public class SampleWriter {

    private final MuxerWrapper writer;
    private final long epochUs;

    public SampleWriter(MuxerWrapper writer, long epochUs) {
        this.writer = writer;
        this.epochUs = epochUs;
    }

    public void onFormat(MediaFormat format) {
        writer.addTrack(format, true);
    }

    public void onSample(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        writer.writeSample(true, buffer, info, -epochUs);
    }
}
