/*
 * Handles one captured PCM chunk on the encode thread. It regroups the chunk into 1920-byte frames
 * for processChunk, posts level and position progress to the main handler at most every 32 ms, and
 * refreshes the recorded duration from the native recorder at most every 100 ms. Any failure goes
 * to onEncodingFailure, and the buffer always goes back to recycleBuffer.
 */
package org.telegram.utils.recorder.audio;

import android.os.SystemClock;

import java.nio.ByteBuffer;

public final class PcmChunkTask implements Runnable {
    public final OpusRecordSession session;
    public final ByteBuffer buffer;
    public final double rms;

    @Override
    public void run() {
        final ByteBuffer pcm = buffer;
        double localRms = rms;
        OpusRecordSession session = this.session;
            capture.RecorderHolder recorder = session.holder;
            // getAndDecrement returns the count from before this chunk left the queue, so the
            // recorded peak includes this chunk.
            int queued = session.queuedChunks.getAndDecrement();
            try {
                // After a fatal error, or once buffers are closed, the chunk is discarded; the
                // finally block still recycles it.
                if (session.fatalError != null || session.buffersClosed) return;
                session.maxQueuedChunks = Math.max(session.maxQueuedChunks, queued);
                session.capturedSamples += pcm.remaining() / 2;
                ByteBuffer chunkBuffer = session.chunkBuffer;
                pcm.position(0);
                while (pcm.hasRemaining()) {
                    int copy = Math.min(pcm.remaining(), chunkBuffer.remaining());
                    int limit = pcm.limit();
                    pcm.limit(pcm.position() + copy);
                    chunkBuffer.put(pcm);
                    pcm.limit(limit);
                    // Only full frames are processed; leftover bytes stay in chunkBuffer for the
                    // next chunk.
                    if (!chunkBuffer.hasRemaining()) {
                        session.processChunk(1920);
                        chunkBuffer.clear();
                    }
                }
                long now = SystemClock.elapsedRealtime();
                if (now - session.lastLevelMs >= 32) {
                    long base = session.baseOffsetMs;
                    // Position in samples; with encoderConfig kind 1 it is scaled by 16000 /
                    // bitrate, so 96000 samples at bitrate 48000 become 32000.
                    long sample = session.encoderConfig == null ? session.capturedSamples :
                            session.encoderConfig.kind == 1 ? session.capturedSamples * 16000 / session.encoderConfig.bitrate :
                                    session.capturedSamples;
                    AudioRecordingSession impl = (AudioRecordingSession) session.holder.session;
                    impl.mainHandler.post(new RecordingProgressTask(session.holder, session.holder.generation, base + sample, localRms));
                    session.lastLevelMs = now;
                }
                if (now - session.lastPositionMs >= 100) {
                    long durationMs = session.nativeRecorder.flush();
                    session.lastPositionMs = now;
                    // Unlike startEncoder, this reports a zero value as well.
                    if (durationMs >= 0) ((AudioRecordingSession) recorder.session).updateDuration((RecordingSegment) recorder.segment, durationMs);
                }
            } catch (Throwable t) {
                session.onEncodingFailure(t);
            } finally {
                session.recycleBuffer(pcm);
            }
    }

    public PcmChunkTask(OpusRecordSession session, ByteBuffer buffer, double rms) {
        this.session = session;
        this.buffer = buffer;
        this.rms = rms;
    }
}
