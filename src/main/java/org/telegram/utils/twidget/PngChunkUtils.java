/*
 * Reads and writes big-endian 32-bit values in byte arrays and writes PNG-style chunks: a 4-byte
 * length, a 4-byte tag, the data, then a CRC32 over tag and data only. writeChunk builds its
 * header with writeUInt32 and reuses the caller's CRC32 object, resetting it first.
 */
package org.telegram.utils.twidget;

import java.io.ByteArrayOutputStream;
import java.util.zip.CRC32;

public abstract class PngChunkUtils {

    public static final byte[] SIGNATURE = {(byte) 0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A};

    public static long readUInt32(int offset, byte[] bytes) {
        // Returns a long so values at or above 2^31 stay positive, e.g. four 0xFF bytes give
        // 4294967295.
        return ((bytes[offset] & 0xFFL) << 24) | ((bytes[offset + 1] & 0xFFL) << 16) |
                ((bytes[offset + 2] & 0xFFL) << 8) | (bytes[offset + 3] & 0xFFL);
    }

    public static void writeUInt32(int offset, long value, byte[] bytes) {
        bytes[offset] = (byte) (value >>> 24);
        bytes[offset + 1] = (byte) (value >>> 16);
        bytes[offset + 2] = (byte) (value >>> 8);
        bytes[offset + 3] = (byte) value;
    }

    public static boolean matchesTag(int offset, String tag, byte[] bytes) {
        for (int i = 0; i < 4; i++) {
            // The tag must have at least four characters; each byte is compared with the char's
            // numeric value.
            if (bytes[offset + i] != tag.charAt(i)) return false;
        }
        return true;
    }

    public static void writeChunk(ByteArrayOutputStream output, String tag, byte[] data, CRC32 crc) {
        byte[] header = new byte[8];
        writeUInt32(0, data.length, header);
        for (int i = 0; i < 4; i++) {
            header[4 + i] = (byte) tag.charAt(i);
        }
        output.write(header, 0, 8);
        output.write(data, 0, data.length);

        // Resetting lets one CRC32 be reused across chunks; the length field is left out of the
        // checksum.
        crc.reset();
        crc.update(header, 4, 4);
        crc.update(data, 0, data.length);

        byte[] crcBytes = new byte[4];
        writeUInt32(0, crc.getValue(), crcBytes);
        output.write(crcBytes, 0, 4);
    }
}
