package org.telegram.utils.recorder.audio;

/**
 * Noise suppression choice held in the recorder settings.
 */
public enum  NoiseSuppressionMode {
	/**
	 * Disable noise suppression completely.
	 */
	DISABLED,

	/**
	 * Use RNNoise noise suppression.
	 */
	RNNOISE
}
