/*
 * Pairs a file and a length with a private copy of the given bytes; a null array stays null.
 */
package org.telegram.utils.recorder.audio;

import java.io.File;

public final class EncodedChunk {

	public final File file;

	public final byte[] data;
	public final long length;

	public EncodedChunk(File file, long length, byte[] data) {

		this.file = file;
		this.length = length;
		this.data =
				(data == null)
						? null
						: data.clone();
	}

}
