/*
 * Parses a little-endian binary display list from a byte array and records where each of its
 * length-prefixed entries lies, without copying the entry bytes. parse checks a fixed header,
 * follows a word-scaled index offset to a count and an entry table, and throws the shared
 * invalidFormat exception on any mismatch. The result keeps the wrapped buffer, parallel offsets
 * and lengths arrays, and a strings array of the same size that starts out empty.
 */
package org.telegram.utils.twidget;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class DisplayList {

    public static final int MAGIC = 0x4C445754;
    public static final int FLAG_CLEAR_BEFORE_DRAWING = 1;

    public static final int COMMAND_ERASE = 0;
    public static final int COMMAND_FILL = 1;
    public static final int COMMAND_STROKE = 2;
    public static final int COMMAND_CLEAR = 3;
    public static final int COMMAND_TEXT = 4;
    public static final int COMMAND_DRAW_BITMAP = 5;
    public static final int COMMAND_BITMAP_UPDATE = 6;

    public final ByteBuffer buffer;
    public final int maxCount;
    public final boolean flagged;
    public final int indexOffset;
    public final int[] offsets;
    public final int[] lengths;
    public final String[] strings;

    public DisplayList(ByteBuffer buffer, int maxCount, boolean flagged,
                       int indexOffset, int[] offsets, int[] lengths) {
        this.buffer = buffer;
        this.maxCount = maxCount;
        this.flagged = flagged;
        this.indexOffset = indexOffset;
        this.offsets = offsets;
        this.lengths = lengths;
        // One slot per entry, all null here; sizing it from offsets keeps the three arrays
        // parallel.
        this.strings = new String[offsets.length];
    }

    public static IllegalArgumentException invalidFormat() {
        return new IllegalArgumentException("Display list");
    }

    public static DisplayList parse(byte[] bytes) {
        // The input must be at least 24 bytes and a whole number of 4-byte words.
        if (bytes.length < 24 || (bytes.length & 3) != 0) throw invalidFormat();

        ByteBuffer buf = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        if (buf.getInt(0) != MAGIC || buf.getInt(4) != 1) throw invalidFormat();

        int maxCount = buf.getInt(8);
        int flags = buf.getInt(12);
        // The header gives the index position in words; multiplying in long keeps a large word
        // count from overflowing, e.g. 6 gives byte offset 24.
        long indexOffsetLong = buf.getInt(16) * 4L;

        // The index must start past the five header words and leave room for its own 4-byte count.
        if (maxCount < 0 || maxCount > 200_000 ||
                indexOffsetLong < 20 || indexOffsetLong + 4 > bytes.length) {
            throw invalidFormat();
        }

        int indexOffset = (int) indexOffsetLong;
        int count = buf.getInt(indexOffset);
        indexOffset += 4;

        // Each entry needs at least its 4-byte length, so a count larger than the remaining words
        // could not fit.
        if (count < 0 || count > maxCount || count > (bytes.length - indexOffset) / 4) {
            throw invalidFormat();
        }

        int[] offsets = new int[count], lengths = new int[count];
        int pos = indexOffset;

        for (int i = 0; i < count; i++) {
            if (pos + 4 > bytes.length) throw invalidFormat();

            int length = buf.getInt(pos);
            pos += 4;

            if (length < 0 || length > bytes.length - pos) throw invalidFormat();
            offsets[i] = pos;
            lengths[i] = length;
            // Entry data is padded to a word boundary: a length of 5 moves pos by 4 + 8 = 12 bytes
            // in total.
            pos += (length + 3) & ~3;
        }

        if (pos > bytes.length) throw invalidFormat();

        // The stored index offset points at the count word, not at the first entry.
        return new DisplayList(buf, maxCount, (flags & FLAG_CLEAR_BEFORE_DRAWING) != 0,
                (int) indexOffsetLong, offsets, lengths);
    }
}
