/*
 * Captures 48 kHz mono 16-bit PCM and feeds it to a native Opus recorder, using two handler
 * threads. On the capture thread, startRecording opens the AudioRecord and a readPcm loop reads 20
 * ms chunks, measures their level and posts each one as a PcmChunkTask to the encode thread.
 * startEncoder prepares the native recorder, optional RNNoise and an optional encoder backend.
 * processChunk, writePcm and flushEncoder then filter the frames and write them. Stopping goes
 * through stopRequested and stopCapture, which releases the AudioRecord and hands the captured
 * sample count to a SessionTask on the encode thread.
 */
package org.telegram.utils.recorder.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import capture.RecorderHolder;
import encoding.EncoderConfig;
import finalization.FinalizeTask;

import org.telegram.messenger.EncoderTrack;
import org.telegram.messenger.RateEncoderBackend;
import org.telegram.messenger.TrackEncoderBackend;

public final class OpusRecordSession {
    private static final int SAMPLE_RATE = 48_000;
    /**
     * 20 ms at 48 kHz: 48000 * 20 / 1000 = 960 samples; at 2 bytes per sample this gives
     * CHUNK_BYTES = 1920.
     */
    private static final int CHUNK_SAMPLES = SAMPLE_RATE * 20 / 1000;
    private static final int CHUNK_BYTES = CHUNK_SAMPLES * 2;

    public final File outputFile;
    public final File prefixFile;
    public final long startMs;
    public final long endMs;
    public final NoiseSuppressionMode noiseMode;
    public final RecorderLogger logger;
    public final HandlerThread captureThread;
    public final HandlerThread encodeThread;
    public final RecorderHolder holder;
    /**
     * Direct buffers handed back and forth between readPcm and PcmChunkTask, so a new buffer is
     * not allocated for each chunk.
     */
    public final ConcurrentLinkedQueue<ByteBuffer> bufferPool = new ConcurrentLinkedQueue<>();
    /**
     * Counts chunks posted to the encode thread that have not yet run; PcmChunkTask decrements it
     * and keeps the peak in maxQueuedChunks.
     */
    public final AtomicInteger queuedChunks = new AtomicInteger();
    /**
     * PcmChunkTask fills chunkBuffer to exactly 1920 bytes before processChunk reads it; writePcm
     * collects data in pendingBuffer until a full frame is ready for the native writer.
     */
    public final ByteBuffer chunkBuffer = ByteBuffer.allocateDirect(CHUNK_BYTES).order(ByteOrder.nativeOrder());
    public final ByteBuffer pendingBuffer = ByteBuffer.allocateDirect(CHUNK_BYTES).order(ByteOrder.nativeOrder());
    public final Handler captureHandler;
    public final Handler encodeHandler;

    public AudioRecord audioRecord;
    public AudioNoiseSuppressor noiseSuppressor;
    public EncoderBackend encoder;
    public EncoderConfig encoderConfig;
    /**
     * inputSamples counts samples read on the capture thread, capturedSamples those taken in by
     * PcmChunkTask, and encodedSamples those handed to the native writer.
     */
    public long inputSamples;
    public long encodedSamples;
    public long capturedSamples;
    public long processedFrames;
    public long noiseNanosTotal;
    public long noiseNanosMax;
    public int maxQueuedChunks;
    public long baseOffsetMs;
    public long lastPositionMs;
    public long lastLevelMs;
    /**
     * Holds the first encoding error; once it is set, PcmChunkTask discards further chunks.
     */
    public Exception fatalError;
    public AudioRecorderNative nativeRecorder;

    public boolean buffersClosed;
    public boolean finished;
    /**
     * Volatile because requestStop and onEncodingFailure set these from other threads while the
     * capture loop reads them.
     */
    public volatile boolean stopRequested;
    public volatile boolean closed;

    public OpusRecordSession(File output, File prefix, long startMs, long endMs,
            NoiseSuppressionMode noiseMode, EncoderConfig encoderConfig, RecorderLogger logger, RecorderHolder recorder) {
        this.outputFile = output;
        this.prefixFile = prefix;
        this.startMs = startMs;
        this.endMs = endMs;
        this.noiseMode = noiseMode;
        this.encoderConfig = encoderConfig;
        this.logger = logger;
        this.holder = recorder;
        // Capture runs at audio priority and encoding runs on its own thread, so slow encoding
        // makes chunks queue up instead of delaying reads.
        this.captureThread = new HandlerThread("AudioRecorderCapture", android.os.Process.THREAD_PRIORITY_AUDIO);
        this.captureThread.start();
        this.captureHandler = new Handler(captureThread.getLooper());
        this.encodeThread = new HandlerThread("AudioRecorderEncoder");
        this.encodeThread.start();
        this.encodeHandler = new Handler(encodeThread.getLooper());
    }

    void readPcm() {
        if (closed) return;
        if (stopRequested) {
            stopCapture(null);
            return;
        }
        // Reuses a pooled buffer when one is free, otherwise allocates a new direct buffer of
        // CHUNK_BYTES.
        ByteBuffer buffer = bufferPool.poll();
        if (buffer == null) buffer = ByteBuffer.allocateDirect(CHUNK_BYTES).order(ByteOrder.nativeOrder());
        buffer.clear();
        boolean queued = false;
        try {
            // AudioRecord.read(ByteBuffer, int) returns the byte count without moving the
            // position, so the limit is set to that count and samples are read by absolute index;
            // zero or a negative error code ends capture with an exception.
            int read = audioRecord.read(buffer, buffer.capacity());
            if (read <= 0) throw new IllegalStateException("AudioRecord read failed: " + read);
            buffer.limit(read);
            long levelSquares = 0;
            int samples = read / 2;
            for (int i = 0; i + 1 < read; i += 2) {
                long value = buffer.getShort(i);
                levelSquares += value * value;
            }
            inputSamples += samples;
            queuedChunks.incrementAndGet();
            // Root mean square of the chunk, e.g. samples 1000 and -1000 give sqrt(2000000 / 2) =
            // 1000; it is passed on as the level for progress updates.
            double rms = samples == 0 ? 0 : Math.sqrt((double) levelSquares / samples);
            encodeHandler.post(new PcmChunkTask(this, buffer, rms));
            // From here the PcmChunkTask owns the buffer and recycles it, so the catch must not
            // recycle it a second time.
            queued = true;
            // Reposting instead of looping lets a stop task placed at the front of the queue run
            // between two reads.
            captureHandler.post(new CaptureTask(this, 3));
        } catch (Throwable t) {
            if (!queued) recycleBuffer(buffer);
            // An error raised after a stop request counts as part of stopping and is not logged as
            // a failure.
            stopCapture(stopRequested ? null : toException(t));
        }
    }

    void startEncoder() {
        File prefix = this.prefixFile;
        RecorderLogger logger = this.logger;
        try {
            long started = SystemClock.elapsedRealtime();
            // startMs and endMs go into the native recorder's offset and sample arguments,
            // together with the prefix file.
            nativeRecorder = AudioRecorderNative.create(startMs, endMs, outputFile, prefixFile);
            if (nativeRecorder == null) {
                throw new IllegalStateException("Unable to initialize native Opus recorder");
            }
            if (noiseMode == NoiseSuppressionMode.RNNOISE) {
                noiseSuppressor = AudioNoiseSuppressor.create();
                // A missing suppressor is not fatal; chunks are then written without filtering.
                if (noiseSuppressor == null) logger.logMessage("RNNoise unavailable; recording unprocessed PCM");
                else logger.logMessage("RNNoise started: sampleRate=48000, captureFrameSamples=" + CHUNK_SAMPLES);
            }
            // Kind 1 builds a rate backend from the bitrate; any other kind wraps the configured
            // track.
            if (encoderConfig != null) encoder = encoderConfig.kind == 1 ?
                    new RateEncoderBackend(encoderConfig.bitrate) :
                    new TrackEncoderBackend((EncoderTrack) encoderConfig.track);
            // The first flush value is logged and, when positive, reported as the segment's
            // starting duration.
            long durationMs = nativeRecorder.flush();
            logger.logMessage("Opus encoder started: prefix=" + (prefix == null ? "none" :
                            prefix.getName() + " " + startMs + ".." + endMs) +
                    ", initialBytes=" + durationMs +
                    ", queuedChunks=" + queuedChunks.get() +
                    ", elapsedMs=" + (SystemClock.elapsedRealtime() - started));
            // Starts the 100 ms interval that PcmChunkTask waits between duration updates.
            lastPositionMs = SystemClock.elapsedRealtime();
            if (durationMs > 0) ((AudioRecordingSession) holder.session).updateDuration((RecordingSegment) holder.segment, durationMs);
        } catch (Throwable e) {
            // A setup failure records the fatal error and sets stopRequested, so the capture loop
            // stops on its next read.
            onEncodingFailure(e);
        }
    }

    void startRecording() {
        try {
            if (stopRequested) {
                stopCapture(null);
                return;
            }
            int minBytes = AudioRecord.getMinBufferSize(SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            // getMinBufferSize returns a negative error code when the format is unsupported; the
            // fallback is four chunks, 7680 bytes.
            if (minBytes <= 0) minBytes = CHUNK_BYTES * 4;
            // Takes at least twice the minimum and at least four chunks. For example, a 3840-byte
            // minimum gives max(7680, 7680) = 7680, and the 7680 fallback gives 15360.
            int bufferBytes = Math.max(minBytes * 2, CHUNK_BYTES * 4);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferBytes);
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED)
                throw new IllegalStateException("Unable to initialize AudioRecord");
            audioRecord.startRecording();
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING)
                throw new IllegalStateException("Unable to start AudioRecord");
            logger.logMessage("AudioRecord started: minBufferBytes=" + minBytes +
                    ", bufferBytes=" + bufferBytes + ", sessionId=" + audioRecord.getAudioSessionId());
            AudioRecordingSession impl = (AudioRecordingSession) holder.session;
            // Posts a kind-19 FinalizeTask for the holder's current generation to the main
            // handler, then starts the read loop.
            impl.mainHandler.post(new FinalizeTask(holder, holder.generation, 0L, 19));
            captureHandler.post(new CaptureTask(this, 3));
        } catch (Throwable t) {
            stopCapture(toException(t));
        }
    }

    public void writePcm(ByteBuffer input) {
        // An odd byte count would split a 16-bit sample, so it is rejected.
        if ((input.remaining() & 1) != 0) throw new IllegalArgumentException("PCM16 must contain complete samples");
        while (input.hasRemaining()) {
            // Copies only what fits in pendingBuffer by narrowing the input limit and then
            // restoring it. For example, 3000 bytes into an empty buffer write one 1920-byte frame
            // and leave 1080 bytes pending.
            int copy = Math.min(input.remaining(), pendingBuffer.remaining());
            int limit = input.limit();
            input.limit(input.position() + copy);
            pendingBuffer.put(input);
            input.limit(limit);
            if (!pendingBuffer.hasRemaining()) flushEncoder();
        }
    }

    public void flushEncoder() {
        int bytes = pendingBuffer.position();
        // With nothing pending there is nothing to write; otherwise a partial frame is written as
        // it is.
        if (bytes == 0) return;
        pendingBuffer.flip();
        // The byte count goes into writeFrame's samples argument; a missing recorder or a zero
        // result counts as a fatal encoding error.
        if (nativeRecorder == null || nativeRecorder.writeFrame(pendingBuffer, bytes) == 0)
            throw new IllegalStateException("Native Opus encoding failed");
        encodedSamples += bytes / 2;
        pendingBuffer.clear();
    }

    public void processChunk(int bytes) {
        ByteBuffer pcm = chunkBuffer;
        // Position and limit are reset because PcmChunkTask leaves chunkBuffer full, with its
        // position at the end.
        pcm.position(0);
        pcm.limit(bytes);
        if (noiseSuppressor != null) {
            long started = System.nanoTime();
            boolean processed = noiseSuppressor.process(pcm, bytes / 2);
            long elapsed = System.nanoTime() - started;
            processedFrames++;
            noiseNanosTotal += elapsed;
            noiseNanosMax = Math.max(noiseNanosMax, elapsed);
            // On failure the suppressor is released and dropped, so later chunks pass through
            // unfiltered; otherwise timing is logged every 100 frames.
            if (!processed) {
                logger.logMessage("RNNoise processing failed; recording unprocessed PCM");
                noiseSuppressor.release();
                noiseSuppressor = null;
            } else if (processedFrames % 100 == 0) {
                logger.logMessage("RNNoise processing: averageMs=" + (noiseNanosTotal / processedFrames) / 1_000_000.0 +
                        ", maxMs=" + noiseNanosMax / 1_000_000.0);
            }
            // Restores the window so the writer sees the whole chunk, whatever the native call did
            // to position and limit.
            pcm.position(0);
            pcm.limit(bytes);
        }
        if (encoder == null) {
            writePcm(pcm);
            return;
        }
        // With an encoder backend, its output reaches the session through a BufferForwarder
        // instead of going straight to writePcm.
        encoder.writeBuffer(pcm, new BufferForwarder(this));
    }

    public void onEncodingFailure(Throwable error) {
        // Only the first error is logged and kept.
        if (fatalError != null) return;
        logger.logError("encoding failed", error);
        fatalError = toException(error);
        stopRequested = true;
    }

    public void requestStop() {
        stopRequested = true;
        // Placed at the front of the queue so the stop runs before any pending read; skipped once
        // the session is closed.
        if (!closed) captureHandler.postAtFrontOfQueue(new CaptureTask(this, 2));
    }

    public void stopCapture(Exception error) {
        // The closed flag makes this run only once; later readPcm calls return at once.
        if (closed) return;
        closed = true;
        stopRequested = true;
        if (error != null) logger.logError("capture failed", error);
        if (audioRecord != null) {
            try {
                if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING)
                    audioRecord.stop();
            } catch (Throwable t) {
                // A failure while stopping is reported only when there is no earlier error.
                if (error == null) error = toException(t);
            } finally {
                audioRecord.release();
                audioRecord = null;
            }
        }
        long captured = inputSamples;
        // The final count and error go to the encode thread, where they run after every
        // PcmChunkTask already posted there.
        encodeHandler.post(new SessionTask(this, captured, error, 0));
        // quitSafely lets messages that are already due on the capture thread finish before the
        // thread ends.
        captureThread.quitSafely();
    }

    public void recycleBuffer(ByteBuffer buffer) {
        // Once buffersClosed is set, buffers are no longer pooled.
        if (!buffersClosed) bufferPool.offer(buffer);
    }

    public static Exception toException(Throwable t) {
        // Wraps non-Exception throwables so they fit the Exception-typed fields and parameters.
        return t instanceof Exception ? (Exception) t : new RuntimeException(t);
    }
}
