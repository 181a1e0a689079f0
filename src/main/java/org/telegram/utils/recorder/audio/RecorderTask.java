/*
 * Runs one of three recorder jobs, chosen by the action code. Action 1 reports a throwable as a
 * fatal error, and action 0 swaps an OpusRecordSession's encoder backend. Any other value deletes
 * the recorder's temporary output files except one. Target and payload are cast according to the
 * action, so callers must pass the matching types.
 */
package org.telegram.utils.recorder.audio;

import java.io.File;
import java.nio.Buffer;

import org.telegram.messenger.EncoderTrack;
import org.telegram.messenger.RateEncoderBackend;
import org.telegram.messenger.TrackEncoderBackend;
import encoding.EncoderConfig;

public final class RecorderTask implements Runnable {

	public final int action;
	public final Object target;
	public final Object payload;

	public RecorderTask(
			Object target,
			Object payload,
			int action
	) {

		this.action = action;
		this.target = target;
		this.payload = payload;
	}

	@Override
	public void run() {

		switch (action) {

			// report a failure
			case 1: {
				AudioRecordingSession recorder = (AudioRecordingSession) target;
				Throwable t = (Throwable) payload;
				// Errors and other non-Exception throwables are wrapped, so onFatalError always
				// receives an Exception.
				recorder.onFatalError(t instanceof Exception ? (Exception) t : new RuntimeException(t));
				return;
			}
			// flush pending audio and switch to a new encoder backend
			case 0: {
				OpusRecordSession session = (OpusRecordSession) target;
				EncoderConfig config = (EncoderConfig) payload;

				if (session.closed || session.fatalError != null || session.stopRequested) return;

				try {

					if (session.pendingBuffer.position() > 0) {

						session.flushEncoder();
					}

					EncoderBackend encoder = session.encoder;

					if (encoder != null) {

						// The old backend flushes its remaining output into the session before it
						// is released and cleared.
						encoder.requestFlush(
								new BufferForwarder(session)
						);

						session.encoder.release();
						session.encoder = null;
					}

					session.encoderConfig = config;

					if (config != null) {

						// Kind 1 builds a bitrate-based backend, and any other kind uses the
						// config's track. A null config leaves the session with no encoder.
						session.encoder =
								(config.kind == 1)
										? new RateEncoderBackend(config.bitrate)
										: new TrackEncoderBackend((EncoderTrack) config.track);
					}

				} catch (Throwable t) {

					session.onEncodingFailure(t);
				}
				return;
			}
			// delete temporary files, except the one to keep
			default: {
				AudioRecordingSession recorder = (AudioRecordingSession) target;
				File keepFile = (File) payload;
				synchronized (recorder.outputFiles) {
					for (int i = 0; i < recorder.outputFiles.size(); i++) {

						File file = (File) recorder.outputFiles.get(i);

						if ((keepFile == null || !keepFile.equals(file))
								&& file.exists() && !file.delete()) {

							recorder.logger.logMessage(
									"temporary file deletion failed: " + file.getName()
							);
						}
					}
					// The list is cleared even when a deletion failed; such files are only logged.
					recorder.outputFiles.clear();
				}
			}
		}
	}
}
