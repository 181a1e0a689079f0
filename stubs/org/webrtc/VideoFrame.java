// Stand-in for WebRTC's VideoFrame (org.webrtc, the WebRTC Android library): a frame's buffer,
// rotation and time; no native memory behind it.
package org.webrtc;

public class VideoFrame {

    public interface Buffer {
        int getWidth();

        int getHeight();

        void release();
    }

    /**
     * Empty here; WebRTC's I420Buffer declares the plane data and stride getters.
     */
    public interface I420Buffer extends Buffer {
    }

    private final Buffer buffer;
    private final int rotation;
    private final long timestampNs;

    public VideoFrame(Buffer buffer, int rotation, long timestampNs) {
        this.buffer = buffer;
        this.rotation = rotation;
        this.timestampNs = timestampNs;
    }

    public Buffer getBuffer() {
        return buffer;
    }

    public int getRotation() {
        return rotation;
    }

    public long getTimestampNs() {
        return timestampNs;
    }

    public int getRotatedWidth() {
        return rotation % 180 == 0 ? buffer.getWidth() : buffer.getHeight();
    }

    public int getRotatedHeight() {
        return rotation % 180 == 0 ? buffer.getHeight() : buffer.getWidth();
    }

    public void release() {
        buffer.release();
    }
}
