/*
 * Lifecycle states of a recording session, from idle through preview to release.
 */
package org.telegram.utils.recorder.audio;

public enum  RecorderState {
	IDLE,
	STARTING,
	RECORDING,
	PAUSING,
	PREVIEWING,
	RESUMING,
	FINISHING,
	COMPLETED,
	ERROR,
	RELEASED
}
