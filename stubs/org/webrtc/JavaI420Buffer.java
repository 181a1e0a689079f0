// Stand-in for WebRTC's JavaI420Buffer (org.webrtc, the WebRTC Android library): three planes in
// plain Java byte buffers.
package org.webrtc;

import java.nio.ByteBuffer;

public class JavaI420Buffer implements VideoFrame.I420Buffer {
    private final int width;
    private final int height;
    private final ByteBuffer dataY;
    private final ByteBuffer dataU;
    private final ByteBuffer dataV;

    private JavaI420Buffer(int width, int height) {
        this.width = width;
        this.height = height;
        int chromaWidth = (width + 1) / 2;
        int chromaHeight = (height + 1) / 2;
        dataY = ByteBuffer.allocateDirect(width * height);
        dataU = ByteBuffer.allocateDirect(chromaWidth * chromaHeight);
        dataV = ByteBuffer.allocateDirect(chromaWidth * chromaHeight);
    }

    public static JavaI420Buffer allocate(int width, int height) {
        return new JavaI420Buffer(width, height);
    }

    public ByteBuffer getDataY() {
        return dataY;
    }

    public ByteBuffer getDataU() {
        return dataU;
    }

    public ByteBuffer getDataV() {
        return dataV;
    }

    public int getStrideY() {
        return width;
    }

    public int getStrideU() {
        return (width + 1) / 2;
    }

    public int getStrideV() {
        return (width + 1) / 2;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    /**
     * Does nothing here; WebRTC's release drops a reference and frees the planes at zero.
     */
    @Override
    public void release() {
    }
}
