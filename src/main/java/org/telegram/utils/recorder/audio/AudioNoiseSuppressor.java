/*
 * Wraps a native noise-suppression handle. create returns null when the native side hands back a
 * zero handle. process runs the filter over a PCM buffer for a given sample count. release and
 * finalize share one released flag, so only the first of them clears the handle and calls
 * nDestroy.
 */
package org.telegram.utils.recorder.audio;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

final class AudioNoiseSuppressor {
    public long handle;
    public final AtomicBoolean released = new AtomicBoolean();

    public AudioNoiseSuppressor(long handle) {
        this.handle = handle;
    }

    public static AudioNoiseSuppressor create() {
        long handle = nCreate();
        return handle == 0 ? null : new AudioNoiseSuppressor(handle);
    }

    /**
     * Throws once released so a zeroed handle never reaches native code; a false result tells the
     * caller the frame was not processed, and OpusRecordSession then drops the suppressor.
     */
    public final boolean process(ByteBuffer pcm, int samples) {
        if (released.get()) {
            throw new IllegalStateException("Native noise suppressor is already released");
        }
        return nProcess(handle, pcm, samples);
    }

    public final void release() {
        // compareAndSet lets only the first of concurrent or repeated release and finalize calls
        // act, so the same handle is never passed to nDestroy twice.
        if (released.compareAndSet(false, true)) {
            long current = handle;
            handle = 0;
            if (current != 0) nDestroy(current);
        }
    }

    @Override
    public final void finalize() throws Throwable {
        try {
            release();
        } finally {
            super.finalize();
        }
    }

    // The native library is not in the tree: its functions come from the stand-in (stubs/).
    private static boolean nProcess(long handle, ByteBuffer pcm, int samples) { return OpusRecorderLibrary.noiseProcess(handle, pcm, samples); }
    private static long nCreate() { return OpusRecorderLibrary.noiseCreate(); }
    private static void nDestroy(long handle) { }
}
