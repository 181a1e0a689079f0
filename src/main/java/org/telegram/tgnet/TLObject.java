package org.telegram.tgnet;

// Base of every TL object: reads and writes its fields in TL layout.
public class TLObject {

    public int networkType;
    public boolean disableFree;

    public TLObject() {
    }

    public static boolean hasFlag(int flags, int flag) {
        // For example, hasFlag(6, 4) is true and hasFlag(6, 1) is false.
        return (flags & flag) != 0;
    }

    public void readParams(AbstractSerializedData stream, boolean exception) {
    }

    public void serializeToStream(AbstractSerializedData stream) {
    }

    public TLObject deserializeResponse(AbstractSerializedData stream, int constructor, boolean exception) {
        return null;
    }

    public void freeResources() {
    }

    /**
     * Runs serializeToStream on a counting stream, so the size matches what would be written
     * without allocating a buffer. A type that writes nothing reports 0.
     */
    public int getObjectSize() {
        SerializedData counter = new SerializedData(true);
        serializeToStream(counter);
        return counter.length();
    }
}
