/*
 * One recorded file with its start time, length and flags; a new segment starts valid and
 * untrimmed.
 */
package org.telegram.utils.recorder.audio;

import java.io.File;

public final class RecordingSegment {

	public final long startTimeMs;
	public final File file;
	public long lengthMs;
	public boolean valid;
	public boolean trimmed;

	public RecordingSegment(long startTimeMs, File file) {

		this.valid = true;
		this.startTimeMs = startTimeMs;
		this.file = file;
	}
}
