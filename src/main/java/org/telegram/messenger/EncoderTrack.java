package org.telegram.messenger;

import java.nio.ByteBuffer;

/**
 * Processes 48 kHz mono PCM16 on its way to the encoder.
 */
public interface EncoderTrack {
    /**
     * The result goes to the encoder in the same 48 kHz mono PCM16 format; it may be pcm itself.
     */
    ByteBuffer process(ByteBuffer pcm);
}
