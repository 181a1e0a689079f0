/*
 * Owns a native Opus recorder handle that writes to an output file, optionally continuing from a
 * prefix file. A caller creates it, feeds PCM with writeFrame, polls flush for a progress value,
 * and ends with finish or release. Both clear the handle and set the released flag, so only the
 * first of them reaches native code. The static helpers crop an Opus file and read a waveform
 * without needing a handle.
 */
package org.telegram.utils.recorder.audio;

import androidx.annotation.Nullable;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

final class AudioRecorderNative {
    public long handle;

    public final AtomicBoolean released = new AtomicBoolean();

    public AudioRecorderNative(long handle) {
        this.handle = handle;
    }

    /**
     * Passes a fixed 48000 into the native parameter named bitrate, and null when there is no
     * prefix. A zero handle from native code becomes a null result, which OpusRecordSession turns
     * into an exception.
     */
    public static AudioRecorderNative create(long offsetBytes, long prefixSamples, File output, File prefix) {
        long handle = nCreate(output.getAbsolutePath(), 48000, prefix == null ? null : prefix.getAbsolutePath(), offsetBytes, prefixSamples);
        return handle == 0 ? null : new AudioRecorderNative(handle);
    }

    public static boolean cropOpusFile(String input, String output, long offset, long samples) {
        return nCropOpusFile(input, output, offset, samples);
    }

    public final boolean finish() {
        // Returns false without calling native code when the recorder is already released or
        // finished; after finish, release and finalize do nothing because the flag is already set.
        if (!released.compareAndSet(false, true)) return false;
        long current = handle;
        handle = 0;
        return current != 0 && nFinish(current);
    }

    /**
     * OpusRecordSession reads the returned value as a duration in milliseconds for its progress
     * updates.
     */
    public final long flush() {
        if (released.get()) throw new IllegalStateException("Native audio recorder is already released");
        return nFlush(handle);
    }

    public final void release() {
        if (released.compareAndSet(false, true)) {
            long current = handle;
            handle = 0;
            if (current != 0) nDestroy(current);
        }
    }

    @Override
    public final void finalize() throws Throwable {
        try { release(); } finally { super.finalize(); }
    }

    public final int writeFrame(ByteBuffer pcm, int samples) {
        // Checked on each frame, so writing after finish or release throws instead of using a
        // zeroed handle.
        if (released.get()) throw new IllegalStateException("Native audio recorder is already released");
        return nWriteFrame(handle, pcm, samples);
    }

    // The native library is not in the tree: its functions come from the stand-in (stubs/).
    private static long nCreate(String output, int bitrate, @Nullable String prefix, long offset, long samples) { return OpusRecorderLibrary.create(output, bitrate, prefix, offset, samples); }
    private static int nWriteFrame(long handle, ByteBuffer pcm, int samples) { return OpusRecorderLibrary.writeFrame(handle, pcm, samples); }
    private static boolean nFinish(long handle) { return OpusRecorderLibrary.finish(handle); }
    private static long nFlush(long handle) { return OpusRecorderLibrary.flush(handle); }
    private static void nDestroy(long handle) { OpusRecorderLibrary.destroy(handle); }
    private static byte[] nGetWaveform(String input) { return OpusRecorderLibrary.waveform(input); }
    private static boolean nCropOpusFile(String input, String output, long offset, long samples) { return OpusRecorderLibrary.crop(input, output, offset, samples); }

    public static byte[] getWaveform(String input) {
        return nGetWaveform(input);
    }
}
