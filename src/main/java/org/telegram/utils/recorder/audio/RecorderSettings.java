/*
 * Mutable recorder configuration: context, two callback listeners, output file, encoder config,
 * logger and flags. Defaults are enabled, noise suppression disabled, and the session's shared
 * helper as the logger.
 */
package org.telegram.utils.recorder.audio;

import android.content.Context;

import java.io.File;

import org.telegram.messenger.RecorderCallbacks;
import encoding.EncoderConfig;

public final class RecorderSettings {

	public final Context context;

	public RecorderCallbacks primaryListener;

	public RecorderCallbacks secondaryListener;

	public File outputFile;

	public EncoderConfig encoderConfig;

	public RecorderLogSink logger;

	public boolean enabled;
	public NoiseSuppressionMode noiseSuppression;

	public RecorderSettings(Context context) {

		this.noiseSuppression = NoiseSuppressionMode.DISABLED;
		this.enabled = true;
		this.logger = AudioRecordingSession.helper;
		this.context = context;
	}


}
