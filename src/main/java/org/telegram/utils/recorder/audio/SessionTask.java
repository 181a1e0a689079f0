/*
 * Runs one of three jobs chosen by kind. Kind 0 shuts down an OpusRecordSession: it drains and
 * flushes the encoder and releases the encoder, noise suppressor and native recorder. It then logs
 * statistics and posts either a FinalizeTask or an error task to the session's main handler. Kind
 * 1 extracts the waveform of a finished output file off the main thread and posts a
 * DispatchRunnable with it. The default branch turns a capture error into a session error, unless
 * a newer capture generation has already started.
 */
package org.telegram.utils.recorder.audio;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import capture.RecorderHolder;
import finalization.FinalizeTask;

import org.telegram.ui.bots.DispatchRunnable;

public final class SessionTask implements Runnable {
    /**
     * Selects the branch in run; the second constructor always uses kind 1.
     */
    public final int kind;
    public final Object owner;
    public final Object payload;
    /**
     * Holds the generation number for error tasks and the final duration for kind 1; in kind 0 it
     * is logged as the input sample count.
     */
    public final long timestamp;

    public SessionTask(Object recorderHolder, long generation, Exception error, int taskKind) {
        kind = taskKind;
        this.owner = recorderHolder;
        this.timestamp = generation;
        this.payload = error;
    }

    public SessionTask(long generation, RecordingSegment output, AudioRecordingSession session) {
        kind = 1;
        this.owner = session;
        this.payload = output;
        this.timestamp = generation;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
            {
                OpusRecordSession engine = (OpusRecordSession) owner;
                Exception exception = (Exception) payload;
                RecorderHolder holder = engine.holder;
                RecorderLogger logger = engine.logger;
                File outputFile = engine.outputFile;
                ByteBuffer buffer = engine.pendingBuffer;
                // The finished flag makes shutdown idempotent, so a second kind 0 run for the same
                // engine stops here.
                if (engine.finished) {
                    break;
                }
                engine.finished = true;
                // An error already recorded on the engine outranks the one passed in, and later
                // failures are kept only when neither exists.
                Exception released = engine.fatalError;
                if (released == null) {
                    released = exception;
                }
                try {
                    // With no error, buffered PCM is flushed first. The encoder is then asked to
                    // drain its remaining buffers through BufferForwarder into writePcm, and
                    // flushEncoder runs again to write what that produced.
                    if (released == null && engine.nativeRecorder != null && buffer.position() > 0) {
                        engine.flushEncoder();
                    }
                    if (released == null && engine.nativeRecorder != null) {
                        EncoderBackend encoder = engine.encoder;
                        if (encoder != null) {
                            encoder.requestFlush(new BufferForwarder(engine));
                        }
                        engine.flushEncoder();
                    }
                } catch (Throwable exc1) {
                    released = OpusRecordSession.toException(exc1);
                } finally {
                    // Release encoder, noise suppressor and native recorder, keeping only the first error.
                    if (engine.encoder != null) {
                        try {
                            engine.encoder.release();
                        } catch (Throwable exc1) {
                            if (released == null) {
                                released = OpusRecordSession.toException(exc1);
                            }
                        }
                        engine.encoder = null;
                    }
                    if (engine.noiseSuppressor != null) {
                        engine.noiseSuppressor.release();
                        engine.noiseSuppressor = null;
                    }
                    if (engine.nativeRecorder != null) {
                        try {
                            // A false result from finish counts as a failure only when there is no
                            // earlier error; the recorder is released either way.
                            if (!engine.nativeRecorder.finish() && released == null) {
                                released = new IllegalStateException("Unable to finalize native Opus recorder");
                            }
                        } catch (Throwable exc1) {
                            if (released == null) {
                                released = OpusRecordSession.toException(exc1);
                            }
                        }
                        engine.nativeRecorder.release();
                        engine.nativeRecorder = null;
                    }
                }
                // A missing output file is logged as 0 bytes.
                long byteCount = outputFile.isFile() ? outputFile.length() : 0L;
                if (engine.processedFrames > 0L) {
                    // Average noise-processing time per frame in milliseconds; for example,
                    // 50,000,000 ns over 10 frames gives 5 ms. It is skipped when no frame was
                    // processed, which avoids dividing by zero.
                    double averageMs = engine.noiseNanosTotal / engine.processedFrames / 1_000_000.0;
                    double maximumMs = engine.noiseNanosMax / 1_000_000.0;
                    logger.logMessage("RNNoise summary: frames=" + engine.processedFrames +
                            ", averageMs=" + averageMs +
                            ", maxMs=" + maximumMs);
                }
                logger.logMessage(
                        "capture stopped: inputSamples=" + timestamp +
                                ", outputSamples=" + engine.encodedSamples +
                                ", durationMs=" + (engine.encodedSamples * 1000L / 48_000L) +
                                ", bytes=" + byteCount +
                                ", maxQueuedChunks=" + engine.maxQueuedChunks
                );
                // On success, the segment length grows to the encoded duration and finalization is
                // posted to the main thread. On failure, an error task with the engine's
                // generation is posted instead, so the session can ignore it if a newer engine
                // exists.
                if (released == null) {
                    final long outputSamples = engine.encodedSamples;
                    final AudioRecordingSession session = (AudioRecordingSession) holder.session;
                    RecordingSegment segment = (RecordingSegment) holder.segment;
                    // The encoded duration in milliseconds is passed as the new length;
                    // updateDuration only accepts growth.
                    session.updateDuration(segment, AudioRecordingSession.samplesToMs(outputSamples));
                    session.mainHandler.post(new FinalizeTask(holder, holder.generation, outputSamples, 5));
                } else {
                    ((AudioRecordingSession) holder.session).mainHandler.post(new SessionTask(holder, holder.generation, released, 2));
                }
                // The encode thread is quit and pooled buffers are dropped after either outcome
                // has been posted.
                engine.encodeThread.quitSafely();
                engine.bufferPool.clear();
                break;
            }

            case 1:
            {
                AudioRecordingSession session = (AudioRecordingSession) owner;
                RecordingSegment output = (RecordingSegment) payload;
                byte[] waveform = null;
                try {
                    // A failed extraction is only logged, and the result is still delivered with a
                    // null waveform.
                    waveform = AudioRecorderNative.getWaveform(output.file.getAbsolutePath());
                } catch (Throwable error) {
                    session.logger.logError("final waveform extraction failed", error);
                }
                session.mainHandler.post(new DispatchRunnable(
                        session, output, timestamp, waveform, 12));
                break;
            }

            default:
            {
                RecorderHolder holder = (RecorderHolder) owner;
                Exception error = (Exception) payload;
                AudioRecordingSession session = (AudioRecordingSession) holder.session;
                long generation = session.generationCounter;
                // A mismatch means startSegment has since created a newer engine, so the error
                // belongs to an older one and is ignored.
                if (timestamp != generation) {
                    break;
                }
                // Clearing captureEngine first makes onFatalError free resources and shut down the
                // executors directly, instead of asking an engine to stop.
                session.captureEngine = null;
                if (session.state != RecorderState.RELEASED &&
                        session.state != RecorderState.ERROR) {
                    session.onFatalError(error);
                } else {
                    session.logger.logError("capture error after session end", error);
                    session.releaseResources();
                    session.shutdownExecutors();
                }
            }
        }
    }
}
