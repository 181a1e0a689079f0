/*
 * Contract for a PCM encoder: write buffers, request a flush, then release; output goes through a
 * BufferForwarder.
 */
package org.telegram.utils.recorder.audio;

import java.nio.ByteBuffer;

public interface EncoderBackend {

	void writeBuffer(
			ByteBuffer pcmBuffer,
			BufferForwarder callback
	);

	void requestFlush(BufferForwarder callback);
	void release();

}
