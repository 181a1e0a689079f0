/*
 * Applies one progress sample to the recorder. It drops stale samples whose recordId no longer
 * matches the generation counter, or that arrive outside RECORDING. Otherwise it stores the
 * elapsed value and recomputes the duration. For a non-negative level it updates the
 * MediaController record time and posts recordProgressChanged with half the level.
 */
package org.telegram.utils.recorder.audio;

import org.telegram.messenger.MediaController;
import org.telegram.messenger.MediaControllerRecorderListener;
import org.telegram.messenger.NotificationCenter;

public final class RecordingProgressTask implements Runnable {

	public final capture.RecorderHolder holder;
	public final long recordId;
	public final long elapsedMs;
	public final double level;

	public RecordingProgressTask(capture.RecorderHolder holder, long recordId, long elapsedMs, double level) {

		this.holder = holder;
		this.recordId = recordId;
		this.elapsedMs = elapsedMs;
		this.level = level;
	}

	@Override
	public void run() {

		AudioRecordingSession recorder = (AudioRecordingSession) holder.session;

		if (recordId != recorder.generationCounter
				|| recorder.state != RecorderState.RECORDING)
			return;

		long elapsedMs = this.elapsedMs;

		recorder.pausedSamples = elapsedMs;
		long durationMs = recorder.getDurationMs();
		double level = this.level;

		// A negative level updates only the stored elapsed value and skips the notification.
		if (level >= 0.0) {

			MediaController controller = ((MediaControllerRecorderListener) recorder.controllerHolder.listener).mediaController;

			controller.recordTimeCount = durationMs;
			// Example: a level of 0.8 is posted as 0.4.
			NotificationCenter.getInstance(controller.recordingCurrentAccount).postNotificationName(NotificationCenter.recordProgressChanged, controller.recordingGuid, level / 2.0);
		}
	}
}
