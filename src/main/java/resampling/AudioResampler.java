package resampling;

import java.nio.ShortBuffer;

import app.components.AdAnalytics;

/**
 * Changes the sample rate of interleaved samples; AdAnalytics type 26 picks one of these.
 */
public interface AudioResampler {

    /**
     * channels must be at least 1 and inRate non-zero; output needs room for every frame written.
     */
    void resample(ShortBuffer input, int inRate, ShortBuffer output, int outRate, int channels);

    // AdAnalytics' default resample inserts repeated frames.
    AudioResampler UPSAMPLE = new AdAnalytics(25, (byte) 0);

    // Drops frames evenly so that outRate / inRate of them remain.
    AudioResampler DOWNSAMPLE = (input, inRate, output, outRate, channels) -> {
        // Only whole frames count; a trailing partial frame is left unread in input.
        int inFrames = input.remaining() / channels;
        // Rounded up: 44100 to 22050 with 100 frames gives 50 frames, taking every second frame.
        int outFrames = (int) Math.ceil((double) outRate / inRate * inFrames);
        int start = input.position();
        for (int i = 0; i < outFrames; i++) {
            // The long product keeps i * inFrames from overflowing int on long inputs.
            int src = start + (int) ((long) i * inFrames / outFrames) * channels;
            for (int c = 0; c < channels; c++) {
                output.put(input.get(src + c));
            }
        }
        // Consumes exactly the whole frames read, whatever outFrames was.
        input.position(start + inFrames * channels);
    };
}
