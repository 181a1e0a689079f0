package org.telegram.utils.twidget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

/** The display-list container that the engine sends and the renderers read. */
public class DisplayListTest {

    // Header (magic, version, maxCount, flags, index position in ints, pad), then count and entries.
    static byte[] list(int maxCount, int flags, int[] lengths) {
        // 24 header bytes (six ints) plus the 4-byte count; each entry adds its length int and its
        // data rounded up to four bytes, so a length of 5 takes 8.
        int size = 24 + 4;
        for (int l : lengths) size += 4 + ((l + 3) & ~3);
        ByteBuffer b = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        // The index position is counted in ints, so 6 puts the count at byte 24, which is what
        // parse reports as indexOffset.
        b.putInt(DisplayList.MAGIC).putInt(1).putInt(maxCount).putInt(flags).putInt(6).putInt(0);
        b.putInt(lengths.length);
        for (int l : lengths) {
            b.putInt(l);
            // Entry data is skipped, not written, so it stays zero.
            b.position(b.position() + ((l + 3) & ~3));
        }
        return b.array();
    }

    @Test
    public void entriesArePaddedToFourBytes() {
        // The flag passed in the header must come out as flagged.
        DisplayList parsed = DisplayList.parse(list(10, DisplayList.FLAG_CLEAR_BEFORE_DRAWING, new int[]{5, 0, 8}));
        assertArrayEquals(new int[]{5, 0, 8}, parsed.lengths);
        // count at 24, first entry's data at 32, padded to 8 bytes, so the next length sits at 40
        assertArrayEquals(new int[]{32, 44, 48}, parsed.offsets);
        assertEquals(24, parsed.indexOffset);
        assertTrue(parsed.flagged);
    }

    @Test
    public void malformedListsAreRefused() {
        byte[] badMagic = list(10, 0, new int[]{4});
        // Flipping one bit of the first byte spoils the magic.
        badMagic[0] ^= 1;
        // maxCount 1 with two entries.
        byte[] tooMany = list(1, 0, new int[]{4, 4});
        byte[] pastEnd = list(10, 0, new int[]{4});
        // The first entry's length, at byte 28, becomes 64, which runs far past the 36-byte list.
        ByteBuffer.wrap(pastEnd).order(ByteOrder.LITTLE_ENDIAN).putInt(28, 64);
        byte[] notAligned = new byte[30];
        byte[] indexBeforeHeader = list(10, 0, new int[]{});
        // Byte 16 holds the index position; 4 ints points at byte 16, inside the 24-byte header.
        ByteBuffer.wrap(indexBeforeHeader).order(ByteOrder.LITTLE_ENDIAN).putInt(16, 4);
        for (byte[] bytes : new byte[][]{badMagic, tooMany, pastEnd, notAligned, indexBeforeHeader}) {
            try {
                DisplayList.parse(bytes);
                fail("parsed a malformed list");
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
