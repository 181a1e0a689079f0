/*
 * Passes each ByteBuffer given to writeBuffer straight to the capture engine's writePcm, as the
 * encoder's flush target.
 */
package org.telegram.utils.recorder.audio;

import java.nio.ByteBuffer;

public final class BufferForwarder {
    public final OpusRecordSession engine;

    public BufferForwarder(OpusRecordSession engine) {
        this.engine = engine;
    }

    public final void writeBuffer(ByteBuffer buffer) {
        engine.writePcm(buffer);
    }
}
