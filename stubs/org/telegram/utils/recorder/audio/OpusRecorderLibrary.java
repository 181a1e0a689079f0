package org.telegram.utils.recorder.audio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.HashMap;

/*
 * Stand-in for the native Opus recorder library behind AudioRecorderNative (the Opus/Ogg writer,
 * its crop and waveform functions) and for the RNNoise suppressor behind AudioNoiseSuppressor,
 * which are not in the tree. No Opus encoder here: a recording file holds an 8-byte header
 * ("PCMS" and the sample rate, little-endian) and then the 16-bit mono samples as written, so its
 * length follows the input exactly. The waveform is the real format: 100 peak values of 0..31,
 * packed 5 bits each. The noise suppressor is unavailable (create answers 0).
 */
final class OpusRecorderLibrary {

    static final int HEADER = 8;

    private static final class Writer {
        final FileOutputStream out;
        long samples;

        Writer(FileOutputStream out) {
            this.out = out;
        }
    }

    private static final HashMap<Long, Writer> writers = new HashMap<>();
    private static long nextHandle = 1;

    private OpusRecorderLibrary() {
    }

    // Samples of a file written here, or null when it is not one.
    static byte[] samples(String path) {
        try {
            byte[] all = Files.readAllBytes(new File(path).toPath());
            if (all.length < HEADER || all[0] != 'P' || all[1] != 'C' || all[2] != 'M' || all[3] != 'S') {
                return null;
            }
            byte[] pcm = new byte[(all.length - HEADER) & ~1];
            System.arraycopy(all, HEADER, pcm, 0, pcm.length);
            return pcm;
        } catch (IOException e) {
            return null;
        }
    }

    private static void writeHeader(FileOutputStream out, int rate) throws IOException {
        out.write(new byte[]{'P', 'C', 'M', 'S', (byte) rate, (byte) (rate >> 8), (byte) (rate >> 16), (byte) (rate >> 24)});
    }

    // The samples of [startMs, endMs) of pcm; endMs <= 0 means to the end.
    private static int[] range(byte[] pcm, long startMs, long endMs) {
        int total = pcm.length / 2;
        int from = (int) Math.max(0, Math.min(total, startMs * 48)) * 2;
        int to = endMs <= 0 ? pcm.length : (int) Math.max(0, Math.min(total, endMs * 48)) * 2;
        return new int[]{from, Math.max(from, to)};
    }

    static synchronized long create(String output, int rate, String prefix, long startMs, long endMs) {
        try {
            FileOutputStream out = new FileOutputStream(output);
            writeHeader(out, rate);
            Writer writer = new Writer(out);
            if (prefix != null) {
                byte[] pcm = samples(prefix);
                if (pcm == null) {
                    out.close();
                    return 0;
                }
                int[] r = range(pcm, startMs, endMs);
                out.write(pcm, r[0], r[1] - r[0]);
                writer.samples = (r[1] - r[0]) / 2;
            }
            long handle = nextHandle++;
            writers.put(handle, writer);
            return handle;
        } catch (IOException e) {
            return 0;
        }
    }

    static synchronized int writeFrame(long handle, ByteBuffer pcm, int bytes) {
        Writer writer = writers.get(handle);
        if (writer == null) {
            return 0;
        }
        int count = Math.min(bytes, pcm.remaining()) & ~1;
        byte[] data = new byte[count];
        pcm.duplicate().get(data);
        try {
            writer.out.write(data);
        } catch (IOException e) {
            return 0;
        }
        writer.samples += count / 2;
        return Math.max(1, count);
    }

    // Duration written so far, in milliseconds.
    static synchronized long flush(long handle) {
        Writer writer = writers.get(handle);
        if (writer == null) {
            return -1;
        }
        try {
            writer.out.flush();
        } catch (IOException e) {
            return -1;
        }
        return writer.samples * 1000 / 48000;
    }

    static synchronized boolean finish(long handle) {
        Writer writer = writers.remove(handle);
        if (writer == null) {
            return false;
        }
        try {
            writer.out.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    static synchronized void destroy(long handle) {
        finish(handle);
    }

    static boolean crop(String input, String output, long startMs, long endMs) {
        byte[] pcm = samples(input);
        if (pcm == null) {
            return false;
        }
        int[] r = range(pcm, startMs, endMs);
        try (FileOutputStream out = new FileOutputStream(output)) {
            writeHeader(out, 48000);
            out.write(pcm, r[0], r[1] - r[0]);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    static byte[] waveform(String input) {
        byte[] pcm = samples(input);
        if (pcm == null) {
            return null;
        }
        int total = pcm.length / 2;
        int[] peaks = new int[100];
        int max = 0;
        for (int i = 0; i < total; i++) {
            int bin = (int) ((long) i * 100 / total);
            int value = Math.abs((short) ((pcm[i * 2] & 0xff) | (pcm[i * 2 + 1] << 8)));
            peaks[bin] = Math.max(peaks[bin], value);
            max = Math.max(max, value);
        }
        byte[] packed = new byte[100 * 5 / 8 + 1];
        for (int i = 0; i < 100; i++) {
            int value = max == 0 ? 0 : peaks[i] * 31 / max;
            int bit = i * 5;
            int word = ((packed[bit / 8] & 0xff) | ((packed[bit / 8 + 1] & 0xff) << 8)) | (value << (bit % 8));
            packed[bit / 8] = (byte) word;
            packed[bit / 8 + 1] = (byte) (word >> 8);
        }
        return packed;
    }

    // The noise suppressor is not here: no handle, so the recorder records unprocessed PCM.
    static long noiseCreate() {
        return 0;
    }

    static boolean noiseProcess(long handle, ByteBuffer pcm, int samples) {
        return false;
    }
}
