/*
 * Drives one voice recording as a state machine operated from the main thread. Start, pause,
 * resume, finish, cancel and release move the state through setState, which also reports
 * transitions into RECORDING to the media controller and the notification center. Each capture
 * pass writes into an output generation, a RecordingSegment with its own cache file made by
 * startNewGeneration. startSegment builds an OpusRecordSession tagged with a rising generation
 * number, so late errors from older engines can be recognised. Per-segment listener callbacks are
 * queued in order on the single-threaded output executor, while trimming, waveform extraction and
 * cleanup run on the single-threaded IO executor. Segment fields are guarded by lock, and teardown
 * ends with releaseResources and shutdownExecutors.
 */
package org.telegram.utils.recorder.audio;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.media3.common.Player;


import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicLong;

import capture.RecorderHolder;
import encoding.EncoderConfig;
import org.telegram.messenger.MediaController;
import org.telegram.messenger.MediaControllerRecorderListener;
import org.telegram.messenger.RecorderController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.RecorderCallbacks;
import org.telegram.messenger.RecorderListener;
import org.telegram.messenger.RecorderStateObserver;
import org.telegram.messenger.StateSnapshot;
import org.telegram.ui.Components.FileLogSink;
import org.telegram.ui.bots.OutputStartTask;

public final class AudioRecordingSession {
    public static final FileLogSink helper = new FileLogSink();
    /**
     * Shared by every session, so the names built in createOutputFile stay distinct even when two
     * files are made in the same millisecond.
     */
    public static final AtomicLong fileCounter = new AtomicLong(1L);

    public final Context context;
    public final File cacheDir;
    public final long minDurationMs;
    public final RecorderCallbacks controllerHolder;
    public final RecorderCallbacks secondaryHolder;
    public final boolean previewEnabled;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Single-threaded, so trimming, waveform extraction and cleanup tasks run one at a time in
     * submission order.
     */
    public final ExecutorService ioExecutor =
            Executors.newSingleThreadExecutor(runnable -> new Thread(runnable, "AudioRecorderIO"));
    /**
     * Single-threaded, so start, duration-growth, invalidation and error callbacks reach listeners
     * in the order they were queued.
     */
    public final ExecutorService outputExecutor =
            Executors.newSingleThreadExecutor(runnable -> new Thread(runnable, "AudioRecorderOutput"));

    /**
     * Guards replacement of currentOutput and the valid, trimmed and lengthMs fields of segments,
     * which the encoding side changes through updateDuration.
     */
    public final Object lock = new Object();
    /**
     * Every file created for this session; it is guarded by its own monitor rather than by lock.
     */
    public final ArrayList<File> outputFiles = new ArrayList<>();
    public final DurationWatchdogTask stopTask;
    public final DurationWatchdogTask previewTask;
    public final RecorderLogger logger;
    public final NoiseSuppressionMode noiseSuppressionMode;
    public final PlayerListenerAdapter playerListener = new PlayerListenerAdapter(this);
    public EncoderConfig sessionCallbacks;
    public RecorderState state = RecorderState.IDLE;
    public EncodedChunk encoder;
    public OpusRecordSession captureEngine;
    /**
     * Volatile so that a replacement made in startNewGeneration is visible to threads other than
     * the main one without taking lock.
     */
    public volatile RecordingSegment currentOutput;

    public byte[] buffer;

    /**
     * Sample counts at 48 kHz. getDurationMs adds both, and startSegment resets pausedSamples to
     * zero for each capture pass.
     */
    public long inputSamples;
    public long pausedSamples;
    /**
     * trimStart and trimEnd are used as milliseconds in resume and finish; finish treats
     * 0..duration as untrimmed.
     */
    public long trimStart;
    public long trimEnd;
    /**
     * Bumped by startSegment for each new capture engine; SessionTask drops errors whose
     * generation no longer matches it.
     */
    public long generationCounter;
    /**
     * Id for the next RecordingSegment; after n generations it is n+1, which logSummary reports as
     * n.
     */
    public long nextGenerationId = 1L;
    public boolean finishRequested;
    public boolean released;
    public boolean cleanupStarted;
    public boolean summaryLogged;
    public boolean previewActive;

    public Player player;
    public final RecorderController fileController = new RecorderController();

    public AudioRecordingSession(RecorderSettings options) {
        // Construction is restricted to the main thread, as are start, resume, pause, finish,
        // cancel, release and getDurationMs.
        checkMainThread();
        Context requestedContext = options.context;
        Context applicationContext = requestedContext.getApplicationContext();
        // Keeps the application context when one is returned, and falls back to the given context
        // when getApplicationContext returns null.
        this.context = applicationContext != null ? applicationContext : requestedContext;
        File outputDir = options.outputFile;
        // Without an output directory, recordings are written to the app cache directory.
        this.cacheDir = outputDir == null ? this.context.getCacheDir() : outputDir;
        // Recordings shorter than 700 ms are rejected in completeRecording.
        this.minDurationMs = 700L;
        this.noiseSuppressionMode = options.noiseSuppression;
        this.sessionCallbacks = options.encoderConfig;
        this.previewEnabled = options.enabled;
        this.controllerHolder = options.primaryListener;
        this.secondaryHolder = options.secondaryListener;
        logger = new RecorderLogger(options.logger);
        // The kind 0 watchdog is removed when capture stops through pause, finish, cancel or a
        // fatal error; the kind 1 watchdog is removed whenever the preview player is stopped.
        stopTask = new DurationWatchdogTask(this, 0);
        previewTask = new DurationWatchdogTask(this, 1);
        logger.logMessage(
                "session created: device=" + Build.MANUFACTURER + " " + Build.MODEL +
                        ", sdk=" + Build.VERSION.SDK_INT +
                        ", sampleRate=" + 48_000 +
                        ", noiseSuppression=" + noiseSuppressionMode +
                        ", minimumDurationMs=" + minDurationMs + ", maximumDurationMs=0"
        );
    }

    /**
     * Starts capture into the first output generation; only an idle session starts.
     */
    public final boolean start() {
        checkMainThread();
        // Only an IDLE session starts; in any other state nothing changes and false is returned.
        if (state != RecorderState.IDLE) return false;
        logger.logMessage("start requested");
        setState(RecorderState.STARTING);
        // The generation must exist before startSegment, which reads currentOutput and fails
        // fatally when it is null. Zero offsets and no source file mean a fresh recording.
        startNewGeneration();
        startSegment(0L, 0L, null);
        return true;
    }

    /**
     * Continues a paused recording: a new generation starts with the kept range (trimStart..trimEnd)
     * of the previous file and captures after it.
     */
    public final boolean resume() {
        checkMainThread();
        RecordingSegment previous = currentOutput;
        // Resuming works only from the preview state, and only with an existing output to copy
        // from.
        if (state != RecorderState.PREVIEWING || previous == null) return false;
        logger.logMessage("resume requested: durationMs=" + getDurationMs() + ", trim=" + trimStart + ".." + trimEnd);
        stopPlayer();
        setState(RecorderState.RESUMING);
        long keepStart = trimStart;
        long keepEnd = trimEnd;
        // Rebuilds the input count from the kept range. For example, a trim of 500..2500 ms keeps
        // 2000 ms, which is 96000 samples at 48 per millisecond.
        inputSamples = (keepEnd - keepStart) * 48_000L / 1000L;
        // Must come before startNewGeneration, because invalidateOutput acts on whatever
        // currentOutput is; in the reverse order it would invalidate the new generation instead of
        // the old one.
        invalidateOutput(EncoderResult.REBUILT);
        startNewGeneration();
        // The new capture engine gets the new output file, the previous generation's file and the
        // kept range.
        startSegment(keepStart, keepEnd, previous.file);
        return true;
    }

    public final void finish() {
        checkMainThread();
        // Finishing applies only while recording or previewing; in other states the call is
        // ignored.
        if (state != RecorderState.RECORDING && state != RecorderState.PREVIEWING) {
            return;
        }
        logger.logMessage("finish requested: state=" + state + ", durationMs=" + getDurationMs() + ", trim=" + trimStart + ".." + trimEnd);
        if (state == RecorderState.RECORDING) {
            // While recording, the method only sets the flag, removes the duration watchdog and
            // asks the capture engine to stop, then returns.
            finishRequested = true;
            mainHandler.removeCallbacks(stopTask);
            setState(RecorderState.FINISHING);
            captureEngine.requestStop();
            return;
        }

        stopPlayer();
        setState(RecorderState.FINISHING);
        RecordingSegment output = currentOutput;
        if (output == null) {
            onFatalError(new IllegalStateException("Output generation is missing"));
            return;
        }
        // Uses inputSamples alone. For example, 144000 samples give 3000 ms, so a trim of 0..3000
        // counts as untrimmed and 0..2500 as trimmed.
        long finalDuration = samplesToMs(inputSamples);
        long finalTrimStart = trimStart;
        long finalTrimEnd = trimEnd;
        // An untrimmed recording is completed as is; a trimmed one is rebuilt into a new generation.
        boolean isUntrimmed = finalTrimStart == 0L && finalTrimEnd == finalDuration;
        if (isUntrimmed) {
            completeRecording();
            return;
        }
        // For a trimmed result, the old output is invalidated, a fresh generation is opened, and
        // the IO executor trims the old segment into the new one.
        invalidateOutput(EncoderResult.REBUILT);
        RecordingSegment newOutput = startNewGeneration();
        ioExecutor.execute(new TrimFinalizeTask(this, output, newOutput, finalTrimStart, finalTrimEnd));
    }

    public final boolean pause() {
        checkMainThread();
        // Also needs a live capture engine, since pausing works by asking it to stop.
        if (state != RecorderState.RECORDING || captureEngine == null) return false;
        logger.logMessage("pause requested: durationMs=" + getDurationMs());
        mainHandler.removeCallbacks(stopTask);
        setState(RecorderState.PAUSING);
        captureEngine.requestStop();
        return true;
    }

    public final void cancel() {
        checkMainThread();
        // Completed and released sessions are left alone; cancelling is allowed from every other
        // state, ERROR included.
        if (state == RecorderState.RELEASED || state == RecorderState.COMPLETED) return;
        logger.logMessage("cancel requested: state=" + state);
        mainHandler.removeCallbacks(stopTask);
        mainHandler.removeCallbacks(previewTask);
        stopPlayer();
        // Listeners get a CANCELLED invalidation for the current output before the state becomes
        // RELEASED.
        invalidateOutput(EncoderResult.CANCELLED);
        setState(RecorderState.RELEASED);
        // With a running engine, only a stop is requested here; without one, cleanup and executor
        // shutdown happen at once.
        if (captureEngine != null) {
            captureEngine.requestStop();
        } else {
            releaseResources();
            shutdownExecutors();
        }
    }

    public final void release() {
        checkMainThread();
        if (state == RecorderState.RELEASED) return;
        // An unfinished session is released by cancelling it, which discards its current output.
        if (state != RecorderState.COMPLETED) {
            cancel();
            return;
        }
        stopPlayer();
        // A completed session keeps its output; only the player and the remaining resources are
        // freed.
        releaseResources();
        setState(RecorderState.RELEASED);
        logSummary("released");
    }

    public final void onFatalError(Exception error) {
        // Ignored once the session is in ERROR, RELEASED or COMPLETED, so the error handling runs
        // at most once.
        if (state == RecorderState.ERROR || state == RecorderState.RELEASED || state == RecorderState.COMPLETED) return;
        logger.logError("fatal error in state=" + state, error);
        mainHandler.removeCallbacks(stopTask);
        mainHandler.removeCallbacks(previewTask);
        stopPlayer();
        // The ERROR invalidation is queued before the error callback below on the same
        // single-threaded executor, so listeners see them in that order.
        invalidateOutput(EncoderResult.ERROR);
        setState(RecorderState.ERROR);
        RecordingSegment failedSegment = currentOutput;
        if (failedSegment != null) {
            outputExecutor.execute(new RecorderCallbackTask(this, failedSegment, error, 4));
        }
        ((MediaControllerRecorderListener) controllerHolder.listener).mediaController.onAudioRecorderV2Error(error);
        if (captureEngine != null) {
            captureEngine.requestStop();
        } else {
            releaseResources();
            shutdownExecutors();
        }
        logSummary("error");
    }

    public final void completeRecording() {
        // Only valid from FINISHING; a repeated or late call does nothing.
        if (state != RecorderState.FINISHING) return;

        final RecordingSegment finishedSegment = currentOutput;
        if (finishedSegment == null) {
            onFatalError(new IllegalStateException("Output generation is missing"));
            return;
        }
        // getDurationMs checks for the main thread, so this method must run on it. The duration
        // includes pausedSamples.
        final long finalDuration = getDurationMs();

        // For example, 650 ms is below the 700 ms minimum. Listeners get recordingTooShort with
        // 650, the output is invalidated as CANCELLED, and the session is released.
        if (finalDuration < minDurationMs) {
            logger.logMessage("recording rejected as too short: durationMs=" + finalDuration);
            MediaControllerRecorderListener operator = (MediaControllerRecorderListener) controllerHolder.listener;
            MediaController service = operator.mediaController;
            NotificationCenter.getInstance(service.recordingCurrentAccount)
                    .postNotificationName(NotificationCenter.recordingTooShort, service.recordingGuid, Boolean.FALSE, (int) finalDuration);
            service.finishAudioRecorderV2Lifecycle(false);
            invalidateOutput(EncoderResult.CANCELLED);
            setState(RecorderState.RELEASED);
            releaseResources();
            shutdownExecutors();
            logSummary("too_short");
            return;
        }
        // Long-enough recordings go to the IO executor for waveform extraction, and the result is
        // then posted back to the main thread.
        ioExecutor.execute(new SessionTask(finalDuration, finishedSegment, this));
    }

    public final long getDurationMs() {
        checkMainThread();
        return samplesToMs(inputSamples + pausedSamples);
    }

    public final void startSegment(long startSample, long maxSamples, File outputFile) {
        // Each engine gets a new generation number, so a pending error from an earlier engine no
        // longer matches and is dropped in SessionTask.
        final long generation = ++generationCounter;
        final RecordingSegment output = currentOutput;
        if (output == null) {
            onFatalError(new IllegalStateException("Output generation is missing"));
            return;
        }
        captureEngine = new OpusRecordSession(
                output.file,
                outputFile,
                startSample,
                maxSamples,
                noiseSuppressionMode,
                sessionCallbacks,
                logger,
                new RecorderHolder(generation, output, this));
        // pausedSamples starts from zero for each capture pass.
        pausedSamples = 0L;
        // The encoder starts first on its thread, so the first captured chunk finds it ready.
        captureEngine.encodeHandler.post(new CaptureTask(captureEngine, 0));
        captureEngine.captureHandler.post(new CaptureTask(captureEngine, 1));
    }

    public final void updateDuration(RecordingSegment generation, long sec) {
        // Non-positive lengths never change anything.
        if (sec <= 0L) return;
        synchronized (lock) {
            // Only a live, untrimmed segment may grow, and only to a larger length; equal or
            // smaller values are ignored.
            if (!generation.valid || generation.trimmed || sec <= generation.lengthMs) return;
            long prev = generation.lengthMs;
            generation.lengthMs = sec;
            // The callback carries the old length and the increase; for example, growing from 1200
            // to 1500 reports 1200 and 300. It is queued under lock, so it stays ordered with
            // invalidation callbacks.
            outputExecutor.execute(new RecorderCallbackTask(this, generation, prev, sec - prev, 2));
        }
    }

    public final void cancelStopTask() {
        mainHandler.removeCallbacks(stopTask);
    }

    public final RecordingSegment startNewGeneration() {
        File nextFile = createOutputFile();
        // Ids start at 1 and are only ever incremented, so none is reused within a session.
        final long generation = nextGenerationId++;
        final RecordingSegment newOutput = new RecordingSegment(generation, nextFile);
        // Replacing currentOutput and queueing the start callback under one lock keeps that
        // callback ahead of any invalidation or duration callback for the same segment.
        synchronized (lock) {
            currentOutput = newOutput;
            outputExecutor.execute(new OutputStartTask(this, newOutput, nextFile, 9));
        }
        logger.logMessage("output generation started: id=" + generation + ", file=" + nextFile.getName());
        return newOutput;
    }

    public final void invalidateOutput(EncoderResult reason) {
        RecordingSegment invalid = null;
        synchronized (lock) {
            RecordingSegment output = currentOutput;
            // A segment is invalidated at most once, and trimmed segments are skipped, so no
            // duplicate invalidation callback is sent.
            if (output != null && output.valid && !output.trimmed) {
                output.valid = false;
                invalid = output;
                outputExecutor.execute(new RecorderCallbackTask(this, invalid, reason, 5));
            }
        }
        if (invalid != null) {
            logger.logMessage("output generation invalidated: id=" + invalid.startTimeMs + ", reason=" + reason);
        }
    }

    public final File createOutputFile() {
        // Each name combines the current time in milliseconds with the shared counter.
        File file = new File(cacheDir, "audio_recording_voice_" + System.currentTimeMillis() + "_" + fileCounter.getAndIncrement() + ".ogg");
        synchronized (outputFiles) {
            outputFiles.add(file);
        }
        return file;
    }

    public final void logSummary(String reason) {
        // Only the first terminal path logs a summary.
        if (summaryLogged) return;
        summaryLogged = true;
        logger.logMessage("session summary: terminal=" + reason + ", durationMs=" + samplesToMs(inputSamples + pausedSamples) + ", generations=" + (nextGenerationId - 1L));
    }

    public final void shutdownExecutors() {
        // Tasks already queued still run, but new submissions after this point are rejected.
        ioExecutor.shutdown();
        outputExecutor.shutdown();
    }

    public static void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper())
            throw new IllegalStateException("AudioRecordingSession must be used on the main thread");
    }

    // Converts a sample count at 48 kHz to milliseconds.
    public static long samplesToMs(long samples) {
        // Integer division truncates: 24000 samples give 500 ms, and 47 samples give 0.
        return samples * 1000L / 48_000L;
    }

    public final void releaseResources() {
        // Guarded so that cleanup is queued only once per session.
        if (cleanupStarted) return;
        cleanupStarted = true;
        // The encoder's current file, if there is one, is handed to the cleanup task.
        File activeFile = encoder == null ? null : encoder.file;
        RecorderTask cleaner = new RecorderTask(this, activeFile, 2);
        try {
            ioExecutor.execute(cleaner);
        } catch (RejectedExecutionException rejected) {
            // When the IO executor has already been shut down, execute throws, and the cleanup
            // then runs on the calling thread instead.
            cleaner.run();
        }
    }

    public final StateSnapshot snapshotState() {
        return new StateSnapshot(state, 19);
    }

    /**
     * Every transition updates the observer's lastState, but only a transition into RECORDING
     * triggers notifications.
     */
    public final void onStateChanged() {
        StateSnapshot event = snapshotState();
        RecorderListener listener = controllerHolder.listener;
        RecorderState newState = (RecorderState) event.value;
        RecorderStateObserver notificationController = controllerHolder.observer;
        RecorderState previousState = notificationController.lastState;
        notificationController.lastState = newState;
        if (newState == RecorderState.RECORDING) {
            boolean awaiting = notificationController.awaitingActiveState;
            // From STARTING, the start time is recorded and recordingStarted is posted unless the
            // controller is already stopping. From RESUMING, audio focus is requested and
            // recordingResumed is posted. Both are skipped while the observer is awaiting the
            // active state.
            if (!awaiting && previousState == RecorderState.STARTING) {
                MediaController service = ((MediaControllerRecorderListener) listener).mediaController;
                service.recordStartTime = System.currentTimeMillis();
                if (!service.audioRecorderV2Stopping) {
                    NotificationCenter.getInstance(service.recordingCurrentAccount).postNotificationName(NotificationCenter.recordingStarted, service.recordingGuid, Boolean.TRUE);
                }
            } else if (!awaiting && previousState == RecorderState.RESUMING) {
                MediaController service = ((MediaControllerRecorderListener) listener).mediaController;
                service.requestRecordAudioFocus(true);
                NotificationCenter.getInstance(service.recordingCurrentAccount).postNotificationName(NotificationCenter.recordingResumed);
            }
            // A pending wait for the active state is answered once, because the flag is cleared
            // before the callback runs.
            if (notificationController.awaitingActiveState && (newState == RecorderState.RECORDING || newState == RecorderState.PREVIEWING)) {
                notificationController.awaitingActiveState = false;
                notificationController.callback.onActiveState();
            }
        }
    }

    public final void setState(RecorderState nextState) {
        RecorderState previousState = state;
        // Repeated transitions to the same state are neither logged nor reported.
        if (previousState == nextState) return;
        state = nextState;
        logger.logMessage("state: " + previousState + " -> " + nextState + ", durationMs=" + samplesToMs(inputSamples + pausedSamples));
        onStateChanged();
    }

    public final void stopPlayer() {
        mainHandler.removeCallbacks(previewTask);
        previewActive = false;
        if (player != null) {
            // The listener is removed before release, so the session gets no events from a player
            // it has discarded.
            player.removeListener(playerListener);
            player.release();
            player = null;
        }
    }
}
