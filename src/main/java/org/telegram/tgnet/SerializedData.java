package org.telegram.tgnet;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

// A growable byte buffer (writing) or a fixed one (reading) in TL layout.
public class SerializedData extends AbstractSerializedData {

    /**
     * Writing streams hold out and reading streams hold in. A counting stream holds neither and
     * only adds up len.
     */
    protected ByteArrayOutputStream out;
    protected byte[] in;
    protected int pos;
    private boolean justCalc;
    private int len;

    public SerializedData() {
        out = new ByteArrayOutputStream();
    }

    // Counts bytes only; used to size a buffer before writing.
    public SerializedData(boolean calculate) {
        // With calculate false this is the same as the no-argument constructor.
        if (!calculate) {
            out = new ByteArrayOutputStream();
        }
        justCalc = calculate;
    }

    public SerializedData(int size) {
        out = new ByteArrayOutputStream(Math.max(size, 0));
    }

    public SerializedData(byte[] data) {
        in = data;
    }

    public void cleanup() {
        out = null;
        in = null;
    }

    /**
     * For a writing stream, a fresh copy of what was written; for a reading stream, the array
     * itself; null when counting.
     */
    public byte[] toByteArray() {
        return out != null ? out.toByteArray() : in;
    }

    /**
     * ByteArrayOutputStream.write keeps only the low 8 bits, so callers pass shifted ints
     * unmasked.
     */
    private void put(int b) {
        if (justCalc) {
            len++;
        } else {
            out.write(b);
        }
    }

    /**
     * Little-endian, low byte first.
     */
    @Override
    public void writeInt32(int x) {
        for (int i = 0; i < 4; i++) {
            put(x >> (i * 8));
        }
    }

    @Override
    public void writeInt64(long x) {
        for (int i = 0; i < 8; i++) {
            put((int) (x >> (i * 8)));
        }
    }

    @Override
    public void writeBytes(byte[] b) {
        writeBytes(b, 0, b.length);
    }

    @Override
    public void writeBytes(byte[] b, int offset, int count) {
        if (justCalc) {
            len += count;
        } else {
            out.write(b, offset, count);
        }
    }

    @Override
    public void writeString(String s) {
        writeByteArray(s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The length is one byte for 0..253, or 254 plus a 3-byte length. The bytes follow, then zeros
     * up to a multiple of 4. For example, 5 bytes take 1 + 5 + 2 = 8; 253 take 1 + 253 + 2 = 256;
     * 300 take 4 + 300 = 304. Null and empty both take 4 bytes that read back as an empty array.
     * Only the low 24 bits of a longer length are written.
     */
    @Override
    public void writeByteArray(byte[] b) {
        int l = b == null ? 0 : b.length;
        int head;
        if (l <= 253) {
            put(l);
            head = 1;
        } else {
            put(254);
            put(l);
            put(l >> 8);
            put(l >> 16);
            head = 4;
        }
        if (l > 0) {
            writeBytes(b);
        }
        int i = (l + head) % 4;
        while (i != 0 && i < 4) {
            put(0);
            i++;
        }
    }

    @Override
    public void writeDouble(double d) {
        // Raw bits, so NaN payloads survive a round trip.
        writeInt64(Double.doubleToRawLongBits(d));
    }

    /**
     * With exception false, a read past the end yields 0 and still moves pos. remaining() can then
     * go negative, and a value cut short gets zero high bytes.
     */
    private int get(boolean exception) {
        if (in == null || pos >= in.length) {
            if (exception) {
                throw new RuntimeException("read past the end of the buffer");
            }
            pos++;
            return 0;
        }
        return in[pos++] & 0xff;
    }

    @Override
    public int readInt32(boolean exception) {
        int r = 0;
        for (int i = 0; i < 4; i++) {
            r |= get(exception) << (i * 8);
        }
        return r;
    }

    @Override
    public long readInt64(boolean exception) {
        long r = 0;
        for (int i = 0; i < 8; i++) {
            // The cast to long comes before the shift, because an int shifted by 32 or more would
            // wrap the shift count.
            r |= ((long) get(exception)) << (i * 8);
        }
        return r;
    }

    @Override
    public void readBytes(byte[] b, boolean exception) {
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) get(exception);
        }
    }

    @Override
    public byte[] readData(int count, boolean exception) {
        byte[] b = new byte[count];
        readBytes(b, exception);
        return b;
    }

    @Override
    public String readString(boolean exception) {
        // readByteArray never returns null, so neither does this. Malformed UTF-8 becomes
        // replacement characters.
        return new String(readByteArray(exception), StandardCharsets.UTF_8);
    }

    @Override
    public byte[] readByteArray(boolean exception) {
        int l = get(exception);
        int head = 1;
        // Any first byte of 254 or more starts the long form. For example, FE 2C 01 00 is a length
        // of 300, with no padding since 304 is a multiple of 4.
        if (l >= 254) {
            l = get(exception) | (get(exception) << 8) | (get(exception) << 16);
            head = 4;
        }
        byte[] b = readData(l, exception);
        // Skips the padding writeByteArray added, so the next read stays aligned.
        int i = (l + head) % 4;
        while (i != 0 && i < 4) {
            get(exception);
            i++;
        }
        return b;
    }

    @Override
    public double readDouble(boolean exception) {
        return Double.longBitsToDouble(readInt64(exception));
    }

    @Override
    public int length() {
        if (justCalc) {
            return len;
        }
        // Counting gives the bytes counted, writing the bytes written, and reading the whole array
        // however much has been read.
        return out != null ? out.size() : (in != null ? in.length : 0);
    }

    @Override
    public int remaining() {
        // Writing and counting streams report 0.
        return in != null ? in.length - pos : 0;
    }
}
