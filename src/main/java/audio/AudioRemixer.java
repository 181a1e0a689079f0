package audio;

import java.nio.ShortBuffer;

import app.components.AdAnalytics;
import util.CommonUtils;

/**
 * Turns interleaved samples of one channel count into another. inChannels is the input's
 * channel count, as AdAnalytics type 22 uses it to pick one of these.
 */
public interface AudioRemixer {

    void remix(ShortBuffer input, int inChannels, ShortBuffer output, int outChannels);

    int getOutputSize(int inputSize, int inChannels, int outChannels);

    // Six channels to stereo or mono: AdAnalytics' default remix.
    AudioRemixer SIX_CHANNEL = new AdAnalytics(21, (byte) 0);

    AudioRemixer DOWNMIX = new AudioRemixer() {
        @Override
        public void remix(ShortBuffer input, int inChannels, ShortBuffer output, int outChannels) {
            int frames = Math.min(input.remaining() / 2, output.remaining());
            for (int i = 0; i < frames; i++) {
                output.put(CommonUtils.mixSamples(input.get(), input.get()));
            }
        }

        @Override
        public int getOutputSize(int inputSize, int inChannels, int outChannels) {
            return inputSize / 2;
        }
    };

    AudioRemixer UPMIX = new AudioRemixer() {
        @Override
        public void remix(ShortBuffer input, int inChannels, ShortBuffer output, int outChannels) {
            int frames = Math.min(input.remaining(), output.remaining() / 2);
            for (int i = 0; i < frames; i++) {
                short s = input.get();
                output.put(s);
                output.put(s);
            }
        }

        @Override
        public int getOutputSize(int inputSize, int inChannels, int outChannels) {
            return inputSize * 2;
        }
    };

    AudioRemixer PASSTHROUGH = new AudioRemixer() {
        @Override
        public void remix(ShortBuffer input, int inChannels, ShortBuffer output, int outChannels) {
            output.put(input);
        }

        @Override
        public int getOutputSize(int inputSize, int inChannels, int outChannels) {
            return inputSize;
        }
    };
}
