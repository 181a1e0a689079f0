/*
 * Outcomes of an encoder operation: rebuilt, cancelled or error.
 */
package org.telegram.utils.recorder.audio;

public enum  EncoderResult {
	REBUILT,
	CANCELLED,
	ERROR
}
