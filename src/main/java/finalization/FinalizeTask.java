package finalization;

import capture.RecorderHolder;

import org.telegram.utils.recorder.audio.AudioRecordingSession;
import org.telegram.utils.recorder.audio.RecorderCallbackTask;
import org.telegram.utils.recorder.audio.RecorderState;
import org.telegram.utils.recorder.audio.RecordingSegment;

/**
 * Main-thread end of a recorder step. Kind 4: a trim finished (first is the trim end, second the
 * trim start); kind 19: a capture engine started (first is its generation); kind 5: a capture
 * engine stopped (first is its generation, second its output samples).
 */
public final class FinalizeTask implements Runnable {
    public final Object target;
    public final long first;
    public final long second;
    public final int kind;

    public FinalizeTask(Object target, long first, long second, int kind) {
        this.target = target;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void run() {
        // A trim result counts only while the session is still finishing; otherwise it is dropped.
        if (kind == 4) {
            AudioRecordingSession session = (AudioRecordingSession) target;
            if (session.state == RecorderState.FINISHING) {
                // Multiplying before dividing keeps precision: 1500 ms gives 72000 samples.
                long duration = first - second;
                session.inputSamples = duration * 48000 / 1000;
                session.trimStart = 0;
                // trimEnd is in milliseconds, converted back from the sample count.
                session.trimEnd = AudioRecordingSession.samplesToMs(session.inputSamples);
                session.completeRecording();
            }
            return;
        }
        // Kinds 19 and 5 carry a RecorderHolder rather than the session itself.
        RecorderHolder holder = (RecorderHolder) target;
        AudioRecordingSession session = (AudioRecordingSession) holder.session;
        // Results from an older generation are ignored.
        if (first != session.generationCounter) {
            return;
        }
        if (kind == 19) {
            // A session that has ended or failed is never moved back to recording.
            RecorderState state = session.state;
            if (state != RecorderState.ERROR && state != RecorderState.RELEASED && state != RecorderState.COMPLETED
                    && state != RecorderState.FINISHING && state != RecorderState.PAUSING) {
                session.setState(RecorderState.RECORDING);
            }
            return;
        }
        // From here on the kind is 5: the engine has stopped, so its reference is dropped and its
        // samples are added to the total.
        session.captureEngine = null;
        session.inputSamples += second;
        session.pausedSamples = 0;
        // Cancels the pending stopTask so that it does not run after this stop.
        session.mainHandler.removeCallbacks(session.stopTask);
        // Release and error are checked before finishRequested, so a pending finish is dropped in
        // those states. Only release logs "cancelled".
        if (session.state == RecorderState.RELEASED) {
            session.releaseResources();
            session.shutdownExecutors();
            session.logSummary("cancelled");
        } else if (session.state == RecorderState.ERROR) {
            session.releaseResources();
            session.shutdownExecutors();
        } else if (session.finishRequested) {
            // Cleared before completeRecording so that the request is handled once.
            session.finishRequested = false;
            session.completeRecording();
        } else if (session.state == RecorderState.PAUSING) {
            // When pausing, the trim covers the whole recording so far, and the output segment
            // goes to the io executor.
            RecordingSegment output = session.currentOutput;
            if (output == null) {
                session.onFatalError(new IllegalStateException("Output generation is missing"));
            } else {
                long durationMs = session.getDurationMs();
                session.trimStart = 0;
                session.trimEnd = durationMs;
                session.ioExecutor.execute(new RecorderCallbackTask(session, output));
            }
        }
    }
}
