package org.telegram.messenger;

/**
 * Base class for a forward discrete Fourier transform on an audio signal.
 * After a transform, the real and imaginary parts and the magnitude of the
 * spectrum at the various frequencies are available.
 */

abstract public class FftBase {
    protected float[] real;
    protected float[] imag;
    protected float[] magnitudes;
    protected float[] bands;
    protected int size;
    protected int bandsPerLevel;
    protected int levels;
    protected int sampleRate;
    protected float bandWidth;
    // 1 = linear averages, 2 = octave averages, anything else = no averages
    protected int mode;

    FftBase(int n, float sRate) {
        size = n;
        // The sample rate is truncated to whole Hz.
        sampleRate = (int) sRate;
        // This reduces to sampleRate / size. For 44100 Hz and size 1024 it is about 43.07 Hz.
        bandWidth = (2f / size) * ((float) sampleRate / 2f);
        // Starts with no averaging (mode 3, empty bands). This runs before allocate.
        resetBands();
        allocate();
    }

    /**
     * Returns the average of the spectrum between the two specified frequencies.
     *
     * @param lowFreq  The lower bound.
     * @param highFreq The upper bound.
     */
    public float averageBetween(float lowFreq, float highFreq) {
        // Both end bins are included. For indices 2 to 4, three bins are averaged.
        int lowBound = indexForFrequency(lowFreq);
        int highBound = indexForFrequency(highFreq);

        float avg = 0;
        for (int i = lowBound; i <= highBound; i++) {
            avg += magnitudes[i];
        }
        avg /= highBound - lowBound + 1;

        return avg;
    }

    /**
     * Calculates the magnitudes and the frequency bands given the current
     * sample rate and band mode.
     */
    protected void computeBands() {
        for (int i = 0; i < magnitudes.length; ++i) {
            magnitudes[i] = (float) Math.sqrt(real[i] * real[i] + imag[i] * imag[i]);
        }

        if (mode == 1) {
            // Mode 1 needs a non-empty bands array. The bins per band come from integer division,
            // for example 513 magnitudes over 16 bands gives 32.
            int bw = magnitudes.length / bands.length;

            for (int i = 0; i < bands.length; ++i) {
                float avg = 0f;
                int j;
                for (j = 0; j < bw; ++j) {
                    int offset = j + i * bw;
                    if (offset < magnitudes.length) {
                        avg += magnitudes[offset];
                    } else {
                        break;
                    }
                }
                avg /= (float) (j + 1);
                bands[i] = avg;
            }
        } else if (mode == 2) {
            // Level i spans from Nyquist / 2^(levels - i) to Nyquist / 2^(levels - i - 1), and the
            // lowest level starts at 0. For 44100 Hz and 3 levels that gives 0–5512.5,
            // 5512.5–11025 and 11025–22050. bands must hold levels * bandsPerLevel entries.
            for (int i = 0; i < levels; ++i) {
                float lowFreq, hiFreq, freqStep;

                if (i == 0) {
                    lowFreq = 0;
                } else {
                    lowFreq = (float) (sampleRate / 2) / (float) Math.pow(2, levels - i);
                }

                hiFreq = (float) (sampleRate / 2) / (float) Math.pow(2, levels - i - 1);
                freqStep = (hiFreq - lowFreq) / (float) bandsPerLevel;
                float f = lowFreq;
                for (int j = 0; j < bandsPerLevel; ++j) {
                    float fBot = f;
                    float fTop = f + freqStep;
                    bands[(i * bandsPerLevel) + j] = averageBetween(fBot, fTop);
                    f += freqStep;
                }
            }
        }
    }

    /**
     * Finds the band that the passed frequency falls in, and returns the index.
     * of that band.
     *
     * @return the index of the band that contains <code>frequency</code>
     */
    public int indexForFrequency(float frequency) {
        int index = 0;

        // Frequencies below half a bin map to bin 0, and those within half a bin of Nyquist map to
        // the last bin. Other frequencies round frequency * size / sampleRate. For size 1024 at
        // 44100 Hz, 1000 Hz gives bin 23.
        if (frequency < (getBandWidth() / 2)) {
            index = 0;
        } else if (frequency > (sampleRate / 2 - getBandWidth() / 2f)) {
            index = magnitudes.length - 1;
        } else {
            float fraction = (frequency / (float) sampleRate);
            index = (int) Math.round(size * fraction);
        }

        return index;
    }

    /**
     * The constructor for an FFT always tries to preallocate
     * the correct sized arrays for the spectrum analysis.
     */
    protected abstract void allocate();

    /**
     * Returns the bandwidth of each frequency band returned by the FFT. This
     * value is defined as the sample rate divided by N, where N is the size of
     * the time buffer that was analyzed.
     *
     * @return the width in Hz of each frequency band in the spectrum.
     */
    public float getBandWidth() {
        return bandWidth;
    }

    /**
     * Returns the imaginary part of each frequency band. All of the imaginary
     * parts are combined at their respective indices in the array.
     */
    public float[] getImag() {
        return imag;
    }

    /**
     * Returns the real part of each frequency band. All of the real parts are
     * combined at their respective indices in the array.
     */
    public float[] getReal() {
        return real;
    }

    /**
     * Selects mode 3, under which computeBands fills only magnitudes.
     */
    public void resetBands() {
        bands = new float[0];
        mode = 3;
    }

    public static class Fft extends FftBase {
        private int[] reverseTable;
        private float[] sinTable;
        private float[] cosTable;

        /**
         * Constructs an FFT that's ready to handle audio of <code>timeSize</code> samples,
         * sampled at <code>sampleRate</code> samples per second.
         *
         * @param size       the size of the arrays passed to transform
         * @param sampleRate the sample rate of audio that will be analyzed
         */
        public Fft(int size, float sampleRate) {
            super(size, sampleRate);
            // If the size is not a power of 2, then we can't do an FFT on it.
            if ((size & (size - 1)) != 0) {
                throw new IllegalArgumentException("FFT: timeSize must be a power of two.");
            }
            buildReverseTable();
            buildTables();
        }

        /**
         * Input is read in bit-reversed order so that butterfly can combine the pairs in place.
         */
        private void loadInput(float[] a, int start) {
            // bit reversed order
            for (int i = 0; i < size; ++i) {
                real[i] = a[reverseTable[i] + start];
                imag[i] = 0;
            }
        }

        /**
         * Fills in reverseTable with the bit reversed indices necessary to
         * rearrange the elements into FFT order.
         */
        private void buildReverseTable() {
            // For size 8 the table is 0, 4, 2, 6, 1, 5, 3, 7.
            reverseTable = new int[size];
            reverseTable[0] = 0;
            for (int limit = 1, bit = size / 2; limit < size; limit <<= 1, bit >>= 1) {
                for (int i = 0; i < limit; ++i) {
                    reverseTable[i + limit] = reverseTable[i] + bit;
                }
            }
        }

        /**
         * Fill sinTable and cosTable with the values used to calculate the
         * twiddle factors.
         */
        private void buildTables() {
            // Entry i holds the rotation by -PI / i. butterfly reads it at halfSize, so only
            // power-of-two indices are used.
            sinTable = new float[size];
            cosTable = new float[size];
            for (int i = 0; i < size; ++i) {
                sinTable[i] = (float) Math.sin(-(float) Math.PI / i);
                cosTable[i] = (float) Math.cos(-(float) Math.PI / i);
            }
        }

        private float getCos(int i) {
            return cosTable[i];
        }

        /**
         * This is an iterative radix-2 pass over spans 1, 2, 4 up to size / 2. Within each span
         * the twiddle starts at 1 and turns by -PI / halfSize per offset. It needs the
         * bit-reversed order from loadInput.
         */
        private void butterfly() {
            for (int halfSize = 1; halfSize < real.length; halfSize *= 2) {
                float wr = 1f;
                float wi = 0f;

                float phi = getCos(halfSize);
                float phj = getSin(halfSize);

                for (int i = 0; i < halfSize; ++i) {
                    int k = i;
                    while (k < real.length) {
                        int index = k + halfSize;
                        float tr = (wr * real[index]) - (wi * imag[index]);
                        float ti = (wr * imag[index]) + (wi * real[index]);
                        real[index] = real[k] - tr;
                        imag[index] = imag[k] - ti;
                        real[k] += tr;
                        imag[k] += ti;
                        k += halfSize * 2;
                    }
                    // The old wr is kept because the new wi is computed from it.
                    float wtr = wr;
                    wr = (wtr * phi) - (wi * phj);
                    wi = (wtr * phj) + (wi * phi);
                }
            }
        }

        private float getSin(int i) {
            return sinTable[i];
        }

        @Override
        protected void allocate() {
            // Bins 0 through Nyquist are stored, so a size of 1024 gives 513 magnitudes.
            magnitudes = new float[(size / 2) + 1];
            real = new float[size];
            imag = new float[size];
        }

        /**
         * Performs a forward transform on the passed buffer.
         *
         * @param buffer the buffer to analyze
         */
        public void transform(float[] buffer) {
            // A buffer of any other length is ignored, and the previous results stay.
            if (buffer.length != size) {
                return;
            }

            loadInput(buffer, 0);
            butterfly();
            // Must follow butterfly, since it reads the transformed real and imag arrays.
            computeBands();
        }
    }
}
