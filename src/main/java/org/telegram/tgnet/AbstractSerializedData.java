package org.telegram.tgnet;

// Reader/writer of TL data: little-endian ints, length-prefixed byte strings padded to 4 bytes.
public abstract class AbstractSerializedData {

    public abstract void writeInt32(int x);

    public abstract void writeInt64(long x);

    /**
     * Raw bytes with no length prefix; writeByteArray is the length-prefixed, padded form.
     */
    public abstract void writeBytes(byte[] b);

    public abstract void writeBytes(byte[] b, int offset, int count);

    public abstract void writeString(String s);

    public abstract void writeByteArray(byte[] b);

    public abstract void writeDouble(double d);

    public abstract int readInt32(boolean exception);

    public abstract long readInt64(boolean exception);

    public abstract void readBytes(byte[] b, boolean exception);

    /**
     * Reads count raw bytes, the counterpart of writeBytes.
     */
    public abstract byte[] readData(int count, boolean exception);

    public abstract String readString(boolean exception);

    public abstract byte[] readByteArray(boolean exception);

    public abstract double readDouble(boolean exception);

    public abstract int length();

    public abstract int remaining();
}
