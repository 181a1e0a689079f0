/*
 * Crops the source Opus file to the trim range and writes the result to the output segment's file
 * through native code. It then logs the byte size and time taken and updates the output segment's
 * duration from its byte length. Finally it posts a finalize step to the main handler. Any
 * failure, including a false result from the crop, is posted to the main handler as a RecorderTask
 * with action 1, so errors reach the recorder there.
 */
package org.telegram.utils.recorder.audio;

import android.os.Handler;
import android.os.SystemClock;

import java.io.File;

public final class TrimFinalizeTask
		implements Runnable {

	public final AudioRecordingSession recorder;
	public final RecordingSegment source;
	public final RecordingSegment output;
	public final long trimStart;
	public final long trimEnd;

	public TrimFinalizeTask(
			AudioRecordingSession recorder,
			RecordingSegment source,
			RecordingSegment output,
			long trimStart,
			long trimEnd
	) {

		this.recorder = recorder;
		this.source = source;
		this.output = output;
		this.trimStart = trimStart;
		this.trimEnd = trimEnd;
	}

	@Override
	public void run() {

		Handler mainHandler = recorder.mainHandler;
		long trimStart = this.trimStart;
		long trimEnd = this.trimEnd;

		// Start time for the elapsedMs figure in the log message.
		long nowMs = SystemClock.elapsedRealtime();

		try {

			RecordingSegment srcSegment = this.source;
			RecordingSegment dstSegment = this.output;
			File srcFile = srcSegment.file;
			File dstFile = dstSegment.file;

			if (!AudioRecorderNative.cropOpusFile(
					srcFile.getAbsolutePath(),
					dstFile.getAbsolutePath(),
					trimStart,
					trimEnd
			)) {

				throw new IllegalStateException("Unable to trim final Opus output");
			}

			recorder.logger.logMessage(
					"final trim completed: source=" + srcFile.getName() +
							", output=" + dstFile.getName() +
							", trim=" + trimStart + ".." + trimEnd +
							", bytes=" + dstFile.length() +
							", elapsedMs=" + (SystemClock.elapsedRealtime() - nowMs)
			);

			recorder.updateDuration(
					dstSegment,
					dstFile.length()
			);

			mainHandler.post(new finalization.FinalizeTask(
					recorder,
					trimEnd,
					trimStart,
					4
			));

		} catch (Throwable t) {

			// action 1 reports the failure to the recorder
			mainHandler.post(new RecorderTask(
					recorder,
					t,
					1
			));
		}
	}
}
