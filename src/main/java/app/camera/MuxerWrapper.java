package app.camera;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.nio.ByteBuffer;
import java.util.Objects;

/** Feeds one video and one audio track into a MediaMuxer; starts it at the first sample. The owner stops the muxer. */
public class MuxerWrapper {

    public int rotation;

    private final MediaMuxer muxer;
    private int videoTrack = -1;
    private int audioTrack = -1;
    private boolean started;
    private long bytesWritten;

    public MuxerWrapper(MediaMuxer muxer) {
        this.muxer = muxer;
    }

    /**
     * Tracks must be added before the first writeSample: that call starts the muxer, and
     * MediaMuxer accepts no tracks after start.
     */
    public synchronized void addTrack(MediaFormat format, boolean video) {
        int index = muxer.addTrack(format);
        if (video) {
            videoTrack = index;
        } else {
            audioTrack = index;
        }
    }

    /** Writes a sample with its time moved by offsetUs. */
    public synchronized void writeSample(boolean video, ByteBuffer buffer, MediaCodec.BufferInfo info, long offsetUs) {
        if (!started) {
            // The orientation hint only counts before start, so rotation must be set before the
            // first sample.
            muxer.setOrientationHint(rotation);
            muxer.start();
            started = true;
        }
        MediaCodec.BufferInfo shifted = new MediaCodec.BufferInfo();
        // Times are clamped at 0: a sample at 20000 us with an offset of -50000 us is written at
        // 0.
        shifted.set(info.offset, info.size, Math.max(0L, info.presentationTimeUs + offsetUs), info.flags);
        muxer.writeSampleData(video ? videoTrack : audioTrack, buffer, shifted);
        // Counts sample payload bytes only, not the container's own data.
        bytesWritten += info.size;
    }

    public synchronized long getBytesWritten() {
        return bytesWritten;
    }

    /** True when both formats have the same mime and the same values under the given keys (codec config buffers). */
    public static boolean formatsMatch(MediaFormat a, MediaFormat b, String... keys) {
        if (!Objects.equals(a.getString(MediaFormat.KEY_MIME), b.getString(MediaFormat.KEY_MIME))) {
            return false;
        }
        for (String key : keys) {
            // A key missing from a format counts as null, so a key missing from both still
            // matches.
            ByteBuffer x = a.containsKey(key) ? a.getByteBuffer(key) : null;
            ByteBuffer y = b.containsKey(key) ? b.getByteBuffer(key) : null;
            if (!Objects.equals(x, y)) {
                return false;
            }
        }
        return true;
    }
}
