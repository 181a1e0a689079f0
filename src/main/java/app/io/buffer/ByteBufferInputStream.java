/*
 * InputStream over a ByteBuffer in which reads, skips and mark/reset all move the buffer's own
 * position, so the stream and the buffer share one cursor.
 */
package app.io.buffer;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ByteBufferInputStream extends InputStream {

    public final ByteBuffer buffer;

    /**
     * -1 means no mark has been set; reset throws until mark is called.
     */
    public int markPosition = -1;

    @Override
    public boolean markSupported() {
        return true;
    }

    public ByteBufferInputStream(ByteBuffer byteBuffer) {
        this.buffer = byteBuffer;
    }

    @Override
    public int available() {
        return this.buffer.remaining();
    }

    @Override
    public synchronized void mark(int i) {
        // The read limit is ignored, so the mark stays valid however far the stream then reads.
        this.markPosition = this.buffer.position();
    }

    @Override
    public int read() {
        ByteBuffer byteBuffer = this.buffer;
        if (!byteBuffer.hasRemaining()) {
            return -1;
        }
        // Masking with 255 yields 0 to 255, so a byte of value 0xFF is not mistaken for the
        // end-of-stream -1.
        return byteBuffer.get() & 255;
    }

    @Override
    public synchronized void reset() throws IOException {
        int i = this.markPosition;
        if (i != -1) {
            ((Buffer) this.buffer).position(i);
        } else {
            throw new IOException("Cannot reset to unset mark position");
        }
    }

    @Override
    public long skip(long j) {
        ByteBuffer byteBuffer = this.buffer;
        if (!byteBuffer.hasRemaining()) {
            // At the end of the buffer this returns -1 rather than 0.
            return -1;
        }
        // The skip is clamped to what remains. For example, with 10 bytes left, skip(25) moves 10
        // and returns 10.
        long min = Math.min(j, byteBuffer.remaining());
        ((Buffer) byteBuffer).position((int) (byteBuffer.position() + min));
        return min;
    }

    @Override
    public int read(byte[] bArr, int i, int i2) {
        ByteBuffer byteBuffer = this.buffer;
        if (!byteBuffer.hasRemaining()) {
            return -1;
        }
        // At most i2 bytes are copied into bArr starting at index i. For example, with 3 bytes
        // left, a request for 8 copies 3 and returns 3.
        int min = Math.min(i2, byteBuffer.remaining());
        byteBuffer.get(bArr, i, min);
        return min;
    }
}
