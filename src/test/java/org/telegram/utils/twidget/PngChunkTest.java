/*
 * Checks the chunk writer and the big-endian reader and writer on one hand-built chunk. It then
 * builds small 8x8 RGBA PNG files byte by byte, damages them, and checks that
 * WidgetSandboxBackend.decodeImage still returns a full-size bitmap holding the rows it could
 * decode. Both image tests start from signatureAndHeader8x8. They run under Robolectric's native
 * graphics mode, so the bitmap pixels are real.
 */
package org.telegram.utils.twidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** PNG chunk rules: big-endian length, tag, data, and a CRC over tag and data only. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PngChunkTest {

    @Test
    public void chunkCarriesLengthTagDataAndCrcOfTagAndData() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CRC32 shared = new CRC32();
        // If writeChunk kept the three bytes already fed to this CRC, the CRC stored at offset 13
        // would no longer match the fresh one computed below.
        shared.update(new byte[]{1, 2, 3}); // a used CRC object is reset by writeChunk
        byte[] data = "abcde".getBytes(StandardCharsets.US_ASCII);
        PngChunkHelper.writeChunk(out, "tEXt", data, shared);
        byte[] chunk = out.toByteArray();
        // A chunk is 4 length bytes, 4 tag bytes, 5 data bytes and 4 CRC bytes, 17 in all.
        assertEquals(4 + 4 + 5 + 4, chunk.length);
        assertEquals(5, PngChunkHelper.readUInt32(0, chunk));
        assertTrue(PngChunkHelper.matchesTag(4, "tEXt", chunk));
        assertFalse(PngChunkHelper.matchesTag(4, "IDAT", chunk));
        CRC32 expected = new CRC32();
        // The CRC covers offsets 4 to 12, the tag and the data; the length field before them is
        // left out.
        expected.update(chunk, 4, 4 + 5);
        assertEquals(expected.getValue(), PngChunkHelper.readUInt32(13, chunk));

        byte[] bytes = new byte[4];
        // 0xFFFFFFF0 does not fit a signed int, so getting it back as the same long shows that
        // readUInt32 reads the four bytes unsigned, with no sign extension.
        PngChunkHelper.writeUInt32(0, 0xFFFFFFF0L, bytes);
        assertEquals(0xFFFFFFF0L, PngChunkHelper.readUInt32(0, bytes));
    }

    // An 8x8 red RGBA image whose second IDAT is damaged (bad CRC, bytes that are no image rows):
    // the rows decoded before the damage are kept at the top, the rest stays transparent.
    @Test
    public void aDamagedImageKeepsItsCompleteRowsAtFullSize() {
        // Each row is one filter byte (0, no filter) plus 8 pixels of 4 bytes RGBA, 1 + 32 = 33
        // bytes.
        byte[] rows = new byte[8 * 33];
        for (int r = 0; r < 8; r++) {
            for (int x = 0; x < 8; x++) {
                // Red at offset 1 + 4x and alpha at 4 + 4x are set to 0xFF, and green and blue
                // stay 0, so every pixel is opaque red 0xFFFF0000.
                rows[r * 33 + 1 + x * 4] = (byte) 0xFF;
                rows[r * 33 + 4 + x * 4] = (byte) 0xFF;
            }
        }
        // With no compression the rows are copied into a stored block, so byte offsets into the
        // zlib stream can be counted. The stream is a 2-byte header, a 5-byte block header, the
        // 264 row bytes and a 4-byte checksum, 275 bytes in all, which fits the 1024-byte buffer.
        Deflater deflater = new Deflater(Deflater.NO_COMPRESSION);
        deflater.setInput(rows);
        deflater.finish();
        byte[] buffer = new byte[1024];
        byte[] zlib = Arrays.copyOf(buffer, deflater.deflate(buffer));
        CRC32 crc = new CRC32();
        ByteArrayOutputStream png = signatureAndHeader8x8(crc);
        // zlib header, stored-block header, 4 rows and 10 bytes of the fifth
        PngChunkUtils.writeChunk(png, "IDAT", Arrays.copyOf(zlib, 2 + 5 + 4 * 33 + 10), crc);
        byte[] garbage = new byte[40];
        Arrays.fill(garbage, (byte) 0xFF);
        // The offset where the second IDAT chunk begins, taken before it is written.
        int damaged = png.size();
        PngChunkUtils.writeChunk(png, "IDAT", garbage, crc);
        PngChunkUtils.writeChunk(png, "IEND", new byte[0], crc);
        byte[] file = png.toByteArray();
        // Skipping 8 bytes of length and tag and 40 bytes of data lands on the first CRC byte of
        // the garbage chunk, so its CRC no longer matches.
        file[damaged + 8 + 40] ^= 1;

        Bitmap bitmap = WidgetSandboxBackend.decodeImage("data:image/png;base64," + Base64.encodeToString(file, Base64.NO_WRAP), 0);
        assertNotNull(bitmap);
        assertEquals(8, bitmap.getWidth());
        assertEquals(8, bitmap.getHeight());
        // Rows 0 and 3 were fully decoded before the damage; row 7 was never reached and stays
        // fully transparent (0).
        assertEquals(0xFFFF0000, bitmap.getPixel(3, 0));
        assertEquals(0xFFFF0000, bitmap.getPixel(3, 3));
        assertEquals(0, bitmap.getPixel(3, 7));
        // not a data url, or an svg: nothing
        assertEquals(null, WidgetSandboxBackend.decodeImage("https://example.com/a.png", 0));
        assertEquals(null, WidgetSandboxBackend.decodeImage("data:image/svg+xml;base64,AAAA", 0));
    }

    // A damaged chunk length with its top bit set (2 GiB or more) ends recovery like one past the end.
    @Test
    public void aDamagedChunkLengthOfTwoGigabytesEndsRecovery() {
        ByteArrayOutputStream png = signatureAndHeader8x8(new CRC32());
        // This IDAT holds only a zlib header and no row data.
        PngChunkUtils.writeChunk(png, "IDAT", new byte[]{0x78, 0x01}, new CRC32());
        PngChunkUtils.writeChunk(png, "tEXt", new byte[4], new CRC32());
        byte[] file = png.toByteArray();
        // 8 signature bytes plus the 25-byte IHDR chunk give 33, and the 14-byte IDAT chunk
        // follows it. Offset 47 is therefore the top byte of the tEXt chunk's length, and 0x80
        // makes that length 0x80000004, which is negative when read as an int.
        file[33 + 14] = (byte) 0x80;

        Bitmap bitmap = WidgetSandboxBackend.decodeImage("data:image/png;base64," + Base64.encodeToString(file, Base64.NO_WRAP), 0);
        assertNotNull(bitmap);
        assertEquals(8, bitmap.getHeight());
    }

    // The PNG signature and the IHDR chunk of an 8x8 RGBA image (bit depth 8, colour type 6).
    private static ByteArrayOutputStream signatureAndHeader8x8(CRC32 crc) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(PngChunkUtils.SIGNATURE, 0, 8);
        // IHDR data is 13 bytes: width, height, depth, colour type, then compression, filter and
        // interlace. Those last three stay 0, meaning deflate, adaptive filtering and no
        // interlace.
        byte[] header = new byte[13];
        PngChunkUtils.writeUInt32(0, 8, header);
        PngChunkUtils.writeUInt32(4, 8, header);
        header[8] = 8;
        header[9] = 6;
        PngChunkUtils.writeChunk(png, "IHDR", header, crc);
        return png;
    }
}
