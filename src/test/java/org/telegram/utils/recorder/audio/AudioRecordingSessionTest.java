package org.telegram.utils.recorder.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.telegram.messenger.MediaController;
import org.telegram.messenger.MediaControllerRecorderListener;
import org.telegram.messenger.RecorderCallbacks;

/** The voice recorder: the microphone is Robolectric's AudioRecord, fed here with a known signal. */
@RunWith(RobolectricTestRunner.class)
public class AudioRecordingSessionTest {

    /**
     * 48000 samples is one second at 48 kHz.
     */
    private static final int LOUD_SAMPLES = 48_000;
    private final AtomicLong delivered = new AtomicLong();
    // wall time per 20 ms chunk read: faster than real time, or real time
    private volatile int paceMs = 2;

    // 48 kHz input: a loud square wave for the first second delivered, then a quiet one.
    private void microphone() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInDirectBuffer(ByteBuffer buffer, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(paceMs);
                } catch (InterruptedException ignored) {
                }
                // PCM16 in the device's byte order, as a microphone gives it
                ByteBuffer out = buffer.duplicate().order(ByteOrder.nativeOrder());
                // PCM16 takes 2 bytes per sample.
                int samples = sizeInBytes / 2;
                // Counts across all reads, so the loud-to-quiet edge falls on the total delivered
                // sample index.
                long first = delivered.getAndAdd(samples);
                for (int i = 0; i < samples; i++) {
                    int amplitude = first + i < LOUD_SAMPLES ? 12000 : 100;
                    // The sign alternates every sample, making a square wave at half the sample
                    // rate.
                    out.putShort(i * 2, (short) (i % 2 == 0 ? amplitude : -amplitude));
                }
                // Every read fills the whole request.
                return sizeInBytes;
            }
        });
    }

    @After
    public void tearDown() {
        // Clears the source so the next test's recorder does not read this test's counter.
        ShadowAudioRecord.clearSource();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Runs the main looper's posted state changes while the recorder thread works.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    private AudioRecordingSession session() {
        microphone();
        RecorderSettings settings = new RecorderSettings(RuntimeEnvironment.getApplication());
        settings.primaryListener = new RecorderCallbacks(new MediaControllerRecorderListener(MediaController.getInstance()));
        return new AudioRecordingSession(settings);
    }

    private static int waveformValue(byte[] packed, int index) {
        // Values are packed 5 bits each, little-endian: index 3 starts at bit 15, so byte 1
        // shifted by 7.
        int bit = index * 5;
        int word = (packed[bit / 8] & 0xff) | ((packed[bit / 8 + 1] & 0xff) << 8);
        return (word >> (bit % 8)) & 31;
    }

    private static long samplesInFile(File file) {
        // The file's first 8 bytes are not samples; each sample is 2 bytes.
        return (file.length() - 8) / 2;
    }

    @Test
    public void startPauseResumeStopGivesTheInputsLengthAndWaveform() throws Exception {
        AudioRecordingSession session = session();
        assertTrue(session.start());
        waitFor(() -> session.state == RecorderState.RECORDING && delivered.get() >= LOUD_SAMPLES);
        assertTrue(MediaController.getInstance().recordStartTime > 0);

        assertTrue(session.pause());
        waitFor(() -> session.state == RecorderState.PREVIEWING);
        long atPause = delivered.get();
        // For example, 48000 samples give 1000 ms.
        assertEquals(atPause * 1000 / 48_000, session.getDurationMs());
        assertNotNull(session.buffer);

        Thread.sleep(50);
        assertEquals(atPause, delivered.get()); // nothing is read while paused
        assertTrue(session.resume());
        waitFor(() -> session.state == RecorderState.RECORDING && delivered.get() >= atPause + LOUD_SAMPLES);
        session.finish();
        waitFor(() -> session.state == RecorderState.COMPLETED);

        EncodedChunk result = session.encoder;
        long total = delivered.get();
        assertEquals(total, samplesInFile(result.file));
        assertEquals(total * 1000 / 48_000, result.length);
        // loud for the first second of input, quiet after it
        int edge = (int) (100L * LOUD_SAMPLES / total);
        assertEquals(31, waveformValue(result.data, edge / 2));
        assertEquals(31, waveformValue(result.data, Math.max(0, edge - 1)));
        assertTrue(waveformValue(result.data, Math.min(99, edge + 1)) <= 1);
        assertTrue(waveformValue(result.data, 99) <= 1);

        // releasing keeps the result and removes the other generations' files
        File first = session.outputFiles.get(0);
        session.release();
        waitFor(() -> !first.exists());
        assertTrue(result.file.exists());
    }

    @Test
    public void aTrimmedFinishKeepsTheRangeAndATooShortRecordingIsDropped() throws Exception {
        AudioRecordingSession session = session();
        session.start();
        waitFor(() -> session.state == RecorderState.RECORDING && delivered.get() >= 2 * LOUD_SAMPLES);
        session.pause();
        waitFor(() -> session.state == RecorderState.PREVIEWING);
        session.trimStart = 500;
        // 500 to 1500 ms keeps 1000 ms, which is 48000 samples.
        session.trimEnd = 1500;
        session.finish();
        waitFor(() -> session.state == RecorderState.COMPLETED);
        assertEquals(1000 * 48, samplesInFile(session.encoder.file));
        assertEquals(1000, session.encoder.length);

        // Real-time pace: finishing right after the start gives too short a recording.
        paceMs = 20;
        AudioRecordingSession shortOne = session();
        shortOne.start();
        waitFor(() -> shortOne.state == RecorderState.RECORDING);
        shortOne.finish();
        waitFor(() -> shortOne.state == RecorderState.RELEASED);
        // A released session refuses to pause.
        assertFalse(shortOne.pause());
        assertEquals(null, shortOne.encoder);
    }
}
