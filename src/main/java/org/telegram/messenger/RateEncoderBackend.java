package org.telegram.messenger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.telegram.utils.recorder.audio.BufferForwarder;
import org.telegram.utils.recorder.audio.EncoderBackend;

/**
 * Changes the rate of captured PCM16 before it is encoded: rate 16000 keeps it, 32000 plays it
 * twice as fast (half the samples). Linear interpolation between neighbouring samples.
 */
public final class RateEncoderBackend implements EncoderBackend {
    public final int rate;
    private double position;
    private short previous;

    public RateEncoderBackend(int rate) {
        // Zero or negative rates fall back to 16000, keeping the sound as it is.
        this.rate = rate <= 0 ? 16000 : rate;
    }

    @Override
    public void writeBuffer(ByteBuffer pcmBuffer, BufferForwarder callback) {
        // duplicate leaves the caller's position untouched while reading. The byte order is set
        // again because a duplicate starts big-endian.
        ByteBuffer in = pcmBuffer.duplicate().order(ByteOrder.nativeOrder());
        int count = in.remaining() / 2;
        if (count == 0) {
            return;
        }
        // E.g. rate 32000 gives step 2.0, so 1000 input samples give 500; rate 8000 gives 0.5 and
        // about 2000.
        double step = rate / 16000.0;
        // Room for count/step samples plus 2 spare, for the sample carried over from the previous
        // buffer, at 2 bytes each.
        ByteBuffer out = ByteBuffer.allocateDirect((int) (count / step + 2) * 2).order(ByteOrder.nativeOrder());
        int base = in.position();
        // position is measured from the last sample of the previous buffer (index -1).
        while (position < count - 1 + 1e-9) {
            int i = (int) Math.floor(position);
            double f = position - i;
            double a = i < 0 ? previous : in.getShort(base + i * 2);
            double b = in.getShort(base + Math.min(count - 1, i + 1) * 2);
            out.putShort((short) Math.round(a + (b - a) * f));
            position += step;
        }
        // Shifting by count carries the fraction across buffers. With step 1.5 and count 4, the
        // loop takes 0, 1.5 and 3, stops at 4.5, and the next buffer starts at -0.5, between
        // previous and its first sample.
        position -= count;
        previous = in.getShort(base + (count - 1) * 2);
        // The whole input counts as consumed.
        pcmBuffer.position(pcmBuffer.limit());
        out.flip();
        // An empty result is not forwarded.
        if (out.hasRemaining()) {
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
