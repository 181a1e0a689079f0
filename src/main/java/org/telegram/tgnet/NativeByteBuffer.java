package org.telegram.tgnet;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

// A fixed-size TL buffer over a java.nio.ByteBuffer (the native library kept these off-heap).
public class NativeByteBuffer extends SerializedData {

    public ByteBuffer buffer;

    /**
     * A negative size gives an empty buffer. The ByteBuffer wraps the same array, little-endian
     * like the TL layout.
     */
    public NativeByteBuffer(int size) {
        super(new byte[Math.max(size, 0)]);
        buffer = ByteBuffer.wrap(in).order(ByteOrder.LITTLE_ENDIAN);
    }

    public NativeByteBuffer(byte[] data) {
        super(data);
        buffer = ByteBuffer.wrap(in).order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * Drops the array; any later write throws NullPointerException.
     */
    public void reuse() {
        in = null;
        buffer = null;
    }

    @Override
    public byte[] toByteArray() {
        // Returns the backing array itself at full capacity, including bytes not yet written;
        // length() gives the written part.
        return in;
    }

    private void putRaw(byte[] b, int offset, int count) {
        // The buffer never grows. A write that does not fit throws before copying, so no partial
        // write is left.
        if (pos + count > in.length) {
            throw new RuntimeException("write past the end of the buffer");
        }
        System.arraycopy(b, offset, in, pos, count);
        pos += count;
    }

    @Override
    public void writeInt32(int x) {
        // Little-endian: 0x01020304 is stored as 04 03 02 01.
        putRaw(new byte[]{(byte) x, (byte) (x >> 8), (byte) (x >> 16), (byte) (x >> 24)}, 0, 4);
    }

    @Override
    public void writeInt64(long x) {
        // Low half first, matching SerializedData.writeInt64.
        writeInt32((int) x);
        writeInt32((int) (x >> 32));
    }

    @Override
    public void writeBytes(byte[] b, int offset, int count) {
        putRaw(b, offset, count);
    }

    @Override
    public void writeByteArray(byte[] b) {
        // Encodes into a temporary SerializedData, so the prefix and padding match it, then
        // copies. A null array takes 4 zero bytes.
        SerializedData d = new SerializedData();
        d.writeByteArray(b);
        byte[] r = d.toByteArray();
        putRaw(r, 0, r.length);
    }

    @Override
    public int length() {
        return pos;
    }

    @Override
    public int remaining() {
        return in.length - pos;
    }
}
