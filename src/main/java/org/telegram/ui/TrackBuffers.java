package org.telegram.ui;

/** Encoded samples held in memory: buffers (ByteBuffer list), infos (MediaCodec.BufferInfo list) and their format (MediaFormat). */
public class TrackBuffers {

    /**
     * These fields are typed as Object, so readers must cast them to the list and format types
     * named above.
     */
    public Object buffers;
    public Object infos;
    public Object format;
}
