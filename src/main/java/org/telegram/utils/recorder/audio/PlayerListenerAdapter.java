/*
 * Passes media3 player events to an AudioRecordingSession. A change in playing state stores the
 * new preview flag, restarts the preview watchdog task on the main handler and notifies a state
 * change. Reaching the end during PREVIEWING seeks back to the trim start and pauses. Player
 * errors become fatal recorder errors.
 */
package org.telegram.utils.recorder.audio;

import android.os.Handler;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

public final class PlayerListenerAdapter implements Player.Listener {

	public final AudioRecordingSession recorder;

	public PlayerListenerAdapter(AudioRecordingSession recorder) {

		this.recorder = recorder;
	}

	@Override
	public void onIsPlayingChanged(boolean isPlaying) {

		AudioRecordingSession recorder = this.recorder;

		DurationWatchdogTask previewTask = recorder.previewTask;
		Handler mainHandler = recorder.mainHandler;

		// Repeated callbacks with the same state are ignored, so nothing is re-posted or
		// re-notified.
		if (recorder.previewActive == isPlaying)
			return;

		recorder.previewActive = isPlaying;
		// Removing the task first keeps at most one watchdog queued when playback starts again.
		mainHandler.removeCallbacks(previewTask);

		if (isPlaying)
			mainHandler.post(previewTask);

		// null check
		recorder.controllerHolder.getClass();
		recorder.onStateChanged();
	}

	@Override
	public void onPlaybackStateChanged(int state) {

		if (state == Player.STATE_ENDED) {

			AudioRecordingSession recorder = this.recorder;

			if (recorder.state == RecorderState.PREVIEWING && recorder.player != null) {

				recorder.player.seekTo(recorder.trimStart);
				recorder.player.pause();
			}
		}
	}

	@Override
	public void onPlayerError(PlaybackException error) {

		this.recorder.onFatalError(error);
	}
}
