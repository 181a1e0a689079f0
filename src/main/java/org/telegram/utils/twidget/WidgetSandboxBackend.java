/*
 * Backs a sandboxed widget on a worker thread by keeping fonts, decoded images and scripted
 * canvases under integer ids, recording display lists into layers, and turning coded signals into
 * work posted to the owning session's main handler. Each font is stored as a pair: a paint at the
 * logical size and a copy scaled by the session density, whose metrics are returned divided by
 * density. Layer lists parsed by recordLayer wait in pendingLayers until the next record call uses
 * them by index, and record clears them whether it draws, skips or rejects the frame, so a frame's
 * recordLayer calls must come before its record. Image and canvas allocations share one 32 MiB
 * budget, and record drops any frame that would make more than 240 in one second.
 */
package org.telegram.utils.twidget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.Trace;
import android.util.Base64;

import java.util.concurrent.ConcurrentHashMap;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import org.json.JSONArray;
import org.json.JSONObject;
import org.telegram.tgnet.TLRPC;

final class WidgetSandboxBackend implements WidgetRenderResources, WidgetResources {

    /**
     * Supplies density, the main handler, the render gates and the flags that signal updates;
     * records hand finished frames to it through enqueueRender.
     */
    final WidgetSession owner;
    /**
     * Device-scaled paints, keyed by the same ids as fonts; concurrent maps because the getters
     * below carry no worker check.
     */
    private final ConcurrentHashMap<Integer, Paint> deviceFonts = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Integer, Paint> fonts = new ConcurrentHashMap<>();
    /**
     * One entry per script canvas id; each entry is locked while canvasRun draws into it and while
     * canvas copies it.
     */
    private final ConcurrentHashMap<Integer, VectorPathRenderer> canvases = new ConcurrentHashMap<>();
    /**
     * Parsed layer lists keyed by layer index, filled by recordLayer and emptied by record; only
     * touched from methods that call assertWorker.
     */
    private final HashMap<Integer, DisplayList> pendingLayers = new HashMap<>();
    /**
     * Recorded layer content from the previous frame keyed by layer id; layers() replaces the
     * whole map, so an id missing from a frame is dropped.
     */
    private HashMap<Long, LayerContent> layerContents = new HashMap<>();
    private final VectorCommandRenderer painter = new VectorCommandRenderer();
    private final ConcurrentHashMap<Integer, Bitmap> images = new ConcurrentHashMap<>();
    /**
     * Sum of getAllocationByteCount over stored images, kept by putImage and read by the budget
     * checks in decodeImage, defineImage and checkCanvasSize.
     */
    private long imageBytes;
    /**
     * Ring of the times of the last 240 accepted records; the slot at nextRecord holds the oldest
     * one.
     */
    private final long[] recordTimes = new long[60 * 4];
    private int nextRecord;
    /**
     * Last layout built by selectableText, sent along with every frame; null after a failed parse.
     */
    private TextLayoutList text;
    private int nextFont;
    private long layerParseNanos;

    static final long MAX_IMAGE_BYTES = 32L * 1024L * 1024L;
    private static final long MEMORY_BUDGET = 32L * 1024L * 1024L;
    /**
     * 2048 × 2048 pixels.
     */
    static final long MAX_IMAGE_PIXELS = 4_194_304L;
    private static final long MAX_LIST_BYTES = 8L * 1024L * 1024L;
    private static final int MAX_LAYERS = 256;
    private static final int MAX_FONTS = 4096;
    private static final int MAX_CANVAS_WORDS = 2 * 1024 * 1024;
    private static final int MAX_FRAMES_PER_SECOND = 60 * 4;
    private static final int MAX_DISPLAY_OPS = 200_000;

    /**
     * Builds a font-feature-settings string from "tag=number" items, e.g. "liga=0,kern=1" becomes
     * "\"liga\" 0, \"kern\" 1". An item is dropped unless '=' first appears at index 4, the tag is
     * four printable ASCII characters without a quote, and the number is one to five digits; empty
     * input or no surviving item gives null.
     */
    public static String featureSettings(String value) {
        if (value.isEmpty()) return null;
        StringBuilder result = new StringBuilder();
        for (String item : value.split(",")) {
            if (item.indexOf('=') != 4) continue;
            String tag = item.substring(0, 4);
            String number = item.substring(5);
            if (!tag.matches("[\\x20-\\x7e]{4}") || tag.indexOf('"') >= 0 || !number.matches("\\d{1,5}")) continue;
            if (result.length() > 0) result.append(", ");
            result.append('"').append(tag).append("\" ").append(number);
        }
        return result.length() == 0 ? null : result.toString();
    }

    /**
     * Decodes the bytes as UTF-8, formats them and re-encodes the result as UTF-8.
     */
    public byte[] formatIntl(byte[] value) {
        return IntlFormatter.formatIntl(text(value)).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Null becomes the empty string, so callers need no null check.
     */
    public static String text(byte[] value) {
        return value == null ? "" : new String(value, StandardCharsets.UTF_8);
    }

    /**
     * Returns {logical paint, device paint}; the device paint is a copy whose text size is
     * multiplied by scale, e.g. size 14 at scale 2.5 gives 35. A size that is NaN, zero, negative
     * or above 10,000 falls back to 16.
     */
    public static Paint[] paints(String family, float size, int weight, boolean italic, String features, float scale) {
        if (!(size > 0f) || !(size <= 10_000f)) size = 16f;
        Paint selection = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        selection.setTextSize(size);
        selection.setTypeface(typeface(family, weight, italic));
        String settings = featureSettings(features);
        if (settings != null) selection.setFontFeatureSettings(settings);
        Paint device = new Paint(selection);
        device.setTextSize(size * scale);
        return new Paint[]{selection, device};
    }

    /**
     * Returns {font id, ascent, descent, line height including leading, height of "x", width of
     * "0"}, each divided by density to give logical units. Ascent is negated because the platform
     * reports it as negative, and scratch is overwritten.
     */
    public static float[] metrics(int font, Paint paint, float density, Rect scratch) {
        Paint.FontMetrics value = paint.getFontMetrics();
        paint.getTextBounds("x", 0, 1, scratch);
        return new float[]{font, -value.ascent / density, value.descent / density,
                (value.descent - value.ascent + value.leading) / density,
                scratch.height() / density, paint.measureText("0") / density};
    }

    /**
     * Accepts only data: URLs whose whole text is at most 2 Mi characters and whose media type
     * does not contain "svg".
     */
    public static Bitmap decodeImage(String source, long imageBytes) {
        int comma = source.indexOf(',');
        if (!source.startsWith("data:") || comma < 0 || source.length() > 2 * 1024 * 1024 ||
                source.substring(5, comma).contains("svg")) {
            return null;
        }
        byte[] data;
        try {
            String text = source.substring(comma + 1);
            // A ";base64" marker in the media type selects Base64; otherwise the text is
            // URL-decoded (so '+' becomes a space) and each resulting char maps to one byte
            // through ISO-8859-1, turning %xx escapes into raw bytes.
            data = source.substring(5, comma).contains(";base64") ?
                    Base64.decode(text, Base64.DEFAULT) :
                    URLDecoder.decode(text, "UTF-8").getBytes(StandardCharsets.ISO_8859_1);
        } catch (Exception e) {
            return null;
        }
        BitmapFactory.Options metadata = new BitmapFactory.Options();
        metadata.inJustDecodeBounds = true;
        // Reads only the dimensions; an undecodable payload leaves them non-positive, which the
        // next check rejects.
        BitmapFactory.decodeByteArray(data, 0, data.length, metadata);
        // Budgets 4 bytes per pixel: a 1000 × 1000 image needs 4,000,000 bytes, so it is refused
        // once imageBytes exceeds 29,554,432.
        if (metadata.outWidth <= 0 || metadata.outHeight <= 0 ||
                (long) metadata.outWidth * metadata.outHeight > MAX_IMAGE_PIXELS ||
                imageBytes + (long) metadata.outWidth * metadata.outHeight * 4 > MEMORY_BUDGET) {
            return null;
        }
        // Cleared so the final decode at the end produces pixels instead of bounds.
        metadata.inJustDecodeBounds = false;
        byte[] signature = PngChunkUtils.SIGNATURE;
        Bitmap partial = null;
        png:
        if (data.length >= 33) {
            for (int i = 0; i < 8; i++) {
                if (data[i] != signature[i]) break png;
            }
            // The IHDR type must sit at offset 12 and its declared length at offset 8 must be at
            // least 13.
            if (!PngChunkUtils.matchesTag(12, "IHDR", data) || PngChunkUtils.readUInt32(8, data) < 13) break png;
            // IHDR data starts at offset 16: width, height, then bit depth, color type and
            // interlace method at 24, 25 and 28.
            long width = PngChunkUtils.readUInt32(16, data);
            long height = PngChunkUtils.readUInt32(20, data);
            int depth = data[24] & 255;
            int color = data[25] & 255;
            int interlace = data[28] & 255;
            // Samples per pixel for PNG color types 0, 2, 3, 4 and 6; an unknown type leaves 0 and
            // sends the data to the regular decoder.
            int channels = 0;
            if (color == 0) channels = 1;
            else if (color == 2) channels = 3;
            else if (color == 3) channels = 1;
            else if (color == 4) channels = 2;
            else if (color == 6) channels = 4;
            // Interlaced images skip recovery because the row counting below assumes rows are
            // stored one after another.
            if (channels == 0 || interlace != 0 || width <= 0 || height <= 0 || width * height > MAX_IMAGE_PIXELS) {
                break png;
            }
            // A file whose chunks all check out up to IEND is left to the regular decoder.
            CRC32 crc = new CRC32();
            // The scan stops, and recovery starts, when a chunk's length overruns the data, an
            // IDAT CRC does not match, or the data ends before IEND.
            for (int offset = 8; offset + 12 <= data.length;) {
                long size = PngChunkUtils.readUInt32(offset, data);
                if (size > data.length - offset - 12) break;
                if (PngChunkUtils.matchesTag(offset + 4, "IEND", data)) break png;
                if (PngChunkUtils.matchesTag(offset + 4, "IDAT", data)) {
                    crc.reset();
                    crc.update(data, offset + 4, (int) size + 4);
                    if (crc.getValue() != PngChunkUtils.readUInt32(offset + 8 + (int) size, data)) break;
                }
                offset += (int) size + 12;
            }
            // Bytes per row plus the leading filter byte, e.g. width 100, RGBA, 8 bits: (3200 + 7)
            // / 8 + 1 = 401.
            int stride = (int) ((width * channels * depth + 7) / 8 + 1);
            ByteArrayOutputStream encoded = new ByteArrayOutputStream();
            ByteArrayOutputStream chunks = new ByteArrayOutputStream();
            // Raw deflate mode, so the two-byte zlib header of the first IDAT is skipped by hand
            // below.
            Inflater inflated = new Inflater(true);
            byte[] buffer = new byte[4 * 4096];
            boolean firstData = true;
            long rows = 0;
            try {
                for (int offset = 8; offset + 12 <= data.length && rows < height;) {
                    int size = (int) PngChunkUtils.readUInt32(offset, data);
                    if (size < 0 || size > data.length - offset - 12 || PngChunkUtils.matchesTag(offset + 4, "IEND", data)) break;
                    if (!PngChunkUtils.matchesTag(offset + 4, "IDAT", data)) {
                        // Chunks other than IHDR that come before any data is inflated, such as a
                        // palette, are kept for the rebuilt image.
                        if (encoded.size() == 0 && !PngChunkUtils.matchesTag(offset + 4, "IHDR", data)) {
                            chunks.write(data, offset, size + 12);
                        }
                        offset += size + 12;
                        continue;
                    }
                    // Only the first IDAT carries the zlib header; Math.min keeps a chunk shorter
                    // than two bytes from giving a negative length.
                    int prefix = firstData ? Math.min(2, size) : 0;
                    inflated.setInput(data, offset + 8 + prefix, size - prefix);
                    boolean failed = false;
                    while (!inflated.needsInput() && !inflated.finished() && !failed) {
                        int count;
                        try {
                            count = inflated.inflate(buffer);
                        } catch (DataFormatException e) {
                            failed = true;
                            break;
                        }
                        if (count == 0 && inflated.needsDictionary()) break;
                        encoded.write(buffer, 0, count);
                        // The whole inflated stream is copied each pass, and counting resumes at
                        // rows, so rows already counted are not rechecked.
                        byte[] decoded = encoded.toByteArray();
                        // Count the complete rows whose filter byte is valid.
                        for (; rows < height; rows++) {
                            // A row counts only when all stride bytes are present; a filter byte
                            // above 4 marks corruption. With stride 401 and 500 bytes inflated,
                            // row 0 counts, row 1's filter is checked but the row is incomplete,
                            // so rows stays 1.
                            long start = rows * stride;
                            if (start >= decoded.length) break;
                            if ((decoded[(int) start] & 255) > 4) {
                                failed = true;
                                break;
                            }
                            if (start + stride > decoded.length) break;
                        }
                        // No output means no further progress from this input.
                        if (count == 0) break;
                    }
                    // A corrupt stream ends the chunk walk; the rows counted so far are kept.
                    if (failed) break;
                    firstData = false;
                    offset += size + 12;
                }
            } finally {
                // Frees the inflater's native memory whatever way the loop exits.
                inflated.end();
            }
            // Every row was recovered, so the original data goes to the regular decoder.
            if (rows >= height) break png;
            // Rows that could not be recovered stay transparent.
            partial = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
            if (rows != 0) {
                // stride * rows never exceeds the inflated length because a row counts only once
                // its whole stride is present.
                byte[] completeRows = new byte[(int) (stride * rows)];
                System.arraycopy(encoded.toByteArray(), 0, completeRows, 0, completeRows.length);
                ByteArrayOutputStream truncated = new ByteArrayOutputStream();
                truncated.write(signature, 0, 8);
                byte[] header = new byte[13];
                System.arraycopy(data, 16, header, 0, header.length);
                // Height, at offset 4 of the IHDR data, becomes the recovered row count so the
                // rebuilt image is complete.
                PngChunkUtils.writeUInt32(4, rows, header);
                PngChunkUtils.writeChunk(truncated, "IHDR", header, crc);
                byte[] metadataBytes = chunks.toByteArray();
                truncated.write(metadataBytes, 0, metadataBytes.length);
                // The default Deflater writes a zlib-wrapped stream, the form IDAT data needs.
                Deflater deflater = new Deflater();
                deflater.setInput(completeRows);
                deflater.finish();
                ByteArrayOutputStream deflated = new ByteArrayOutputStream();
                byte[] deflateBuffer = new byte[8192];
                while (!deflater.finished())
                    deflated.write(deflateBuffer, 0, deflater.deflate(deflateBuffer));
                deflater.end();
                PngChunkUtils.writeChunk(truncated, "IDAT", deflated.toByteArray(), crc);
                PngChunkUtils.writeChunk(truncated, "IEND", new byte[0], crc);
                byte[] truncatedBytes = truncated.toByteArray();
                // If this decode fails, partial is returned fully transparent.
                Bitmap decoded = BitmapFactory.decodeByteArray(truncatedBytes, 0, truncatedBytes.length);
                if (decoded != null) {
                    new Canvas(partial).drawBitmap(decoded, 0, 0, null);
                    decoded.recycle();
                }
            }
        }
        // A recovered image keeps the original dimensions; otherwise the full decode runs with the
        // options from the bounds pass and may return null.
        return partial != null ? partial : BitmapFactory.decodeByteArray(data, 0, data.length, metadata);
    }

    public WidgetSandboxBackend(WidgetSession owner) { this.owner = owner; }

    /**
     * Throws when called on the main thread; the drawing, layout and recording entry points call
     * it first.
     */
    private static void assertWorker() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Native layout and recording must run off UI");
        }
    }

    @Override public Paint font(int id) { return fonts.get(id); }

    @Override public Paint deviceFont(int id) { return deviceFonts.get(id); }

    @Override public Bitmap image(int id) { return images.get(id); }

    /**
     * Returns a read-only snapshot instead of the live bitmap. A new copy is made only when
     * layerCount has moved past pendingId, e.g. after two runs with pendingId 1, one copy is made
     * and pendingId becomes 2, and later calls reuse it until the next run. The lock keeps a copy
     * from overlapping a draw.
     */
    @Override public Bitmap canvas(int id) {
        VectorPathRenderer entry = canvases.get(id);
        if (entry == null) return null;
        synchronized (entry) {
            if (entry.bitmap == null) return null;
            if (entry.pendingId != entry.layerCount || entry.cacheBitmap == null) {
                entry.cacheBitmap = entry.bitmap.copy(Bitmap.Config.ARGB_8888, false);
                entry.pendingId = entry.layerCount;
            }
            return entry.cacheBitmap;
        }
    }

    /**
     * Returns the live bitmap with no lock or copy, so its pixels can change while canvasRun
     * draws.
     */
    @Override public Bitmap canvasBitmap(int id) {
        VectorPathRenderer entry = canvases.get(id);
        return entry == null ? null : entry.bitmap;
    }

    /**
     * Replays a batch of command words onto canvas id at the given pixel size. A zero or negative
     * size releases the canvas instead. The size and budget check runs before any allocation, and
     * a size change replaces the bitmap, dropping earlier drawing; otherwise the batch draws over
     * the current pixels.
     */
    public void canvasRun(int id, int width, int height, int[] words) throws Exception {
        assertWorker();
        if (width <= 0 || height <= 0) { canvasRelease(id); return; }
        checkCanvasSize(id, width, height);
        if (words.length > MAX_CANVAS_WORDS) {
            throw new IllegalArgumentException("Canvas batch");
        }
        VectorPathRenderer entry = canvases.get(id);
        if (entry == null) {
            entry = new VectorPathRenderer(id);
            canvases.put(id, entry);
        }
        synchronized (entry) {
            if (entry.bitmap == null || entry.bitmap.getWidth() != width || entry.bitmap.getHeight() != height) {
                if (entry.bitmap != null) entry.bitmap.recycle();
                entry.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                entry.canvas = new Canvas(entry.bitmap);
            }
            entry.commands = words;
            entry.cursor = 0;
            while (entry.cursor < words.length) entry.readCommand(this);
            entry.commands = null;
            // Marks new content so the next canvas call takes a fresh snapshot.
            entry.layerCount++;
        }
    }

    /**
     * Removes the entry first so later lookups miss it, then recycles under the lock so no
     * snapshot copy reads a recycled bitmap. cacheBitmap is only dropped, not recycled, so a
     * snapshot already returned by canvas stays usable.
     */
    public void canvasRelease(int id) {
        assertWorker();
        VectorPathRenderer removed = canvases.remove(id);
        if (removed != null) {
            synchronized (removed) {
                if (removed.bitmap != null) removed.bitmap.recycle();
                removed.bitmap = null;
                removed.canvas = null;
                removed.cacheBitmap = null;
            }
        }
    }

    /**
     * Returns width × height pixels as RGBA bytes in row-major order, with zeros for an unknown id
     * and for any part outside the bitmap. For a 100 × 100 bitmap with x = -10 and width 20, only
     * columns 0–9 are read, and column 0 lands at byte (0 + 10) × 4 = 40.
     */
    public byte[] canvasRead(int id, int x, int y, int width, int height) {
        assertWorker();
        if (width <= 0 || height <= 0 || (long) width * height > MAX_IMAGE_PIXELS) return null;
        VectorPathRenderer entry = canvases.get(id);
        if (entry == null) {
            return new byte[width * height * 4];
        }
        byte[] result = new byte[Math.max(width, 0) * Math.max(height, 0) * 4];
        if (entry.bitmap != null) {
            int left = Math.max(0, x);
            int top = Math.max(0, y);
            int right = Math.min(entry.bitmap.getWidth(), x + width);
            int bottom = Math.min(entry.bitmap.getHeight(), y + height);
            if (right > left && bottom > top) {
                int[] row = new int[(right - left) * (bottom - top)];
                // getPixels returns non-premultiplied ARGB ints, which are split into the R, G, B,
                // A byte order.
                entry.bitmap.getPixels(row, 0, right - left, left, top, right - left, bottom - top);
                for (int py = top; py < bottom; py++) {
                    for (int px = left; px < right; px++) {
                        int pixel = row[(px - left) + (py - top) * (right - left)];
                        int index = ((px - x) + (py - y) * width) * 4;
                        result[index] = (byte) Color.red(pixel);
                        result[index + 1] = (byte) Color.green(pixel);
                        result[index + 2] = (byte) Color.blue(pixel);
                        result[index + 3] = (byte) Color.alpha(pixel);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Walks a CSS-style family list after stripping quotes and lowercasing. The first known
     * generic or common name picks serif, monospace or sans-serif; any other name is tried with
     * Typeface.create and accepted if the result is not the platform default. If no name is
     * accepted, the typeface is left at the platform default, e.g. "Foo" alone, while "'Foo',
     * serif" ends as serif.
     */
    public static Typeface typeface(String family, int weight, boolean italic) {
        Typeface typeface = Typeface.SANS_SERIF;
        families:
        for (String item : family.split(",")) {
            String value = item.trim().replace("\"", "").replace("'", "").toLowerCase(Locale.ROOT);
            if (value.isEmpty()) continue;
            switch (value) {
                case "serif":
                case "ui-serif":
                case "times":
                case "times new roman":
                case "georgia":
                    typeface = Typeface.SERIF;
                    break families;
                case "monospace":
                case "ui-monospace":
                case "menlo":
                case "consolas":
                case "courier new":
                case "sf mono":
                    typeface = Typeface.MONOSPACE;
                    break families;
                case "system-ui":
                case "-apple-system":
                case "blinkmacsystemfont":
                case "sans-serif":
                case "ui-sans-serif":
                case "inter":
                case "segoe ui":
                case "roboto":
                case "helvetica":
                case "helvetica neue":
                case "arial":
                    typeface = Typeface.SANS_SERIF;
                    break families;
                default:
                    typeface = Typeface.create(value, Typeface.NORMAL);
                    if (typeface != Typeface.DEFAULT) break families;
                    break;
            }
        }
        // API 28 and above take the numeric weight clamped to 1–1000; older versions only choose
        // bold at 600 or more, so 500 renders normal there.
        if (Build.VERSION.SDK_INT >= 28) {
            return Typeface.create(typeface, Math.max(1, Math.min(1000, weight)), italic);
        }
        boolean bold = weight >= 600;
        int style = (bold ? Typeface.BOLD : Typeface.NORMAL) | (italic ? Typeface.ITALIC : Typeface.NORMAL);
        return Typeface.create(typeface, style);
    }

    public float[] createFont(
            byte[] family, float size, int weight, boolean italic, byte[] features) {
        assertWorker();
        // Pre-increment gives ids starting at 1.
        return defineFont(++nextFont, family, size, weight, italic, features);
    }
    public float[] defineFont(
            int id, byte[] value, float size, int weight, boolean italic, byte[] features) {
        // The cap counts distinct ids; redefining an existing id is allowed even at the cap.
        if (fonts.size() >= MAX_FONTS && !fonts.containsKey(id)) {
            throw new IllegalArgumentException("Too many fonts");
        }
        // Metrics come from the device paint and are divided by density, so callers get logical
        // units.
        Paint[] pair = paints(text(value), size, weight, italic, text(features), owner.density);
        fonts.put(id, pair[0]);
        deviceFonts.put(id, pair[1]);
        return metrics(id, pair[1], owner.density, new Rect());
    }
    /**
     * An image that is null, empty, above the pixel limit or over the budget is ignored without
     * error.
     */
    public void defineImage(int id, Bitmap value) {
        if (value != null && value.getWidth() > 0 && value.getHeight() > 0 &&
                (long) value.getWidth() * value.getHeight() <= MAX_IMAGE_PIXELS &&
                imageBytes + value.getAllocationByteCount() <= MEMORY_BUDGET) putImage(id, value);
    }
    /**
     * Adds the new allocation and subtracts the replaced one, keeping imageBytes equal to the
     * stored total.
     */
    private void putImage(int id, Bitmap value) {
        Bitmap previous = images.put(id, value);
        imageBytes += value.getAllocationByteCount();
        if (previous != null) imageBytes -= previous.getAllocationByteCount();
    }
    public void deleteFont(int id) {
        fonts.remove(id);
        deviceFonts.remove(id);
    }
    /**
     * Unknown ids measure 0; device pixels are divided by density, e.g. 70 px at density 2 gives
     * 35.
     */
    public float textWidth(int id, byte[] value) {
        Paint font = deviceFonts.get(id);
        return font == null ? 0 : font.measureText(text(value)) / owner.density;
    }

    /**
     * A failed parse sets text to null so later frames do not carry a stale layout.
     */
    public void selectableText(byte[] value) {
        assertWorker();
        try {
            TextLayoutList ready = TextLayoutList.parse(
                    text(value), deviceFonts::get, owner.density);
            text = ready;
        } catch (Exception ignored) {
            text = null;
        }
    }

    /**
     * Returns {width, height} of the stored image, or null when decodeImage refuses the data.
     */
    public float[] loadImage(int id, byte[] value) {
        Bitmap decoded = decodeImage(text(value), imageBytes);
        if (decoded == null) return null;
        putImage(id, decoded);
        return new float[] { decoded.getWidth(), decoded.getHeight() };
    }

    /**
     * Parses one layer's display list and keeps it under its index until record; layers() looks it
     * up by the index in the "l" array. The index must be 0–255 and the list at most 8 MiB, and a
     * parse failure leaves earlier pending layers in place.
     */
    public void recordLayer(int layer, int generation, byte[] value) throws Exception {
        assertWorker();
        long started = System.nanoTime();
        if (layer < 0 || layer >= MAX_LAYERS || value.length > MAX_LIST_BYTES) {
            throw new IllegalArgumentException("Layer");
        }
        pendingLayers.put(layer, DisplayList.parse(value));
        layerParseNanos += System.nanoTime() - started;
    }

    public void record(byte[] list, byte[] layout, double offset, int capacity32,
                       int height, float density, float opaque, int budgetMs, int status) throws Exception {
        assertWorker();
        // Pending layers are discarded so they cannot attach to a later frame.
        if (list.length > MAX_LIST_BYTES) {
            pendingLayers.clear();
            throw new IllegalArgumentException("Display list");
        }
        long now = SystemClock.elapsedRealtime();
        // The slot at nextRecord holds the time of the 240th most recent accepted record; if it is
        // under a second old, this frame is skipped and its time is not stored.
        if (now - recordTimes[nextRecord] < 1000) {
            pendingLayers.clear();
            layerParseNanos = 0;
            return;
        }
        recordTimes[nextRecord] = now;
        nextRecord = (nextRecord + 1) % recordTimes.length;
        Trace.beginSection("WidgetSandbox:Record");
        long started = System.nanoTime();
        // Rebases offset against the current nanoTime clock in seconds, e.g. offset 12.5 with
        // nanoTime at 10 s gives 2.5.
        double logical = offset - started / 1_000_000_000d;
        // API 29 and above record into a RenderNode-backed target, older versions into a Picture;
        // capacity32 serves as the width.
        RecordingTarget content = Build.VERSION.SDK_INT >= 29 ?
                new RenderNodeLayer("widget-sandbox-content", 0, 0, capacity32, height) :
                new PictureLayer(0, 0, capacity32, height);
        try {
            DisplayList parsed = DisplayList.parse(list);
            JSONObject state = new JSONObject(text(layout));
            Canvas canvas = content.beginRecording();
            try {
                // The display list is drawn in logical units and scaled to device pixels here.
                canvas.scale(density, density);
                painter.draw(canvas, parsed, this, density);
            } finally {
                // Recording always ends, even if drawing throws, before the catch below discards
                // it.
                content.endRecording();
            }
            // Built after the main content and uses pendingLayers, which the finally block clears
            // afterwards.
            WidgetLayer[] frameLayers = layers(state, density);
            owner.enqueueRender(content, frameLayers, logical, capacity32, height, opaque,
                    (System.nanoTime() - started) / 1_000_000f, budgetMs, status, parsed.maxCount, text);
        } catch (Exception e) {
            // A failed frame's recording is discarded before the exception propagates.
            content.discardRecording();
            throw e;
        } finally {
            pendingLayers.clear();
            layerParseNanos = 0;
            Trace.endSection();
        }
    }

    /**
     * Builds the frame's layers from the "l" metadata array. Each entry's "b" bounds {x, y, w, h}
     * in logical units become a device rectangle rounded outward: at density 2, {10.3, 5, 20, 10}
     * gives left 20, top 10, right 61, bottom 30.
     */
    private WidgetLayer[] layers(JSONObject state, float density) {
        JSONArray metadata = state.optJSONArray("l");
        int count = metadata == null ? 0 : metadata.length();
        HashMap<Long, LayerContent> nextLayers = new HashMap<>();
        WidgetLayer[] result = new WidgetLayer[count];
        int used = 0;
        for (int index = 0; index < count; index++) {
            JSONObject layer = metadata.optJSONObject(index);
            if (layer == null) continue;
            long id = layer.optLong("id");
            long generation = layer.optLong("cv");
            JSONArray boundsJson = layer.optJSONArray("b");
            if (boundsJson == null) continue;
            int left = (int) Math.floor(boundsJson.optDouble(0) * density);
            int top = (int) Math.floor(boundsJson.optDouble(1) * density);
            int right = (int) Math.ceil((boundsJson.optDouble(0) + boundsJson.optDouble(2)) * density);
            int bottom = (int) Math.ceil((boundsJson.optDouble(1) + boundsJson.optDouble(3)) * density);

            // Layer content is cached by "id", while pending lists are found by position in the
            // array.
            LayerContent reuse = layerContents.get(id);
            DisplayList parsed = pendingLayers.get(index);
            // A freshly parsed list is recorded with its origin moved to the layer's top-left;
            // without one, the cached content is reused only if its generation equals "cv",
            // otherwise the layer is left out of this frame and out of the cache.
            if (parsed != null) {
                RecordingTarget target = Build.VERSION.SDK_INT >= 29 ?
                        new RenderNodeLayer("widget-sandbox-layer", left, top, right, bottom) :
                        new PictureLayer(left, top, right, bottom);
                Canvas canvas = target.beginRecording();
                try {
                    canvas.translate(-left, -top);
                    canvas.scale(density, density);
                    painter.draw(canvas, parsed, this, density);
                } finally {
                    target.endRecording();
                }
                reuse = new LayerContent(target, (int) generation);
            } else if (reuse == null || reuse.generation != (int) generation) {
                continue;
            }
            nextLayers.put(id, reuse);

            float[] path = null;
            float[] radii = null;
            // Optional clip rectangle "l" with four values, and corner radii "q" with eight
            // values, read only when a clip is present.
            JSONArray scissor = layer.optJSONArray("l");
            if (scissor != null) {
                path = new float[4];
                VectorCommandRenderer.fillFloatsFromJson(scissor, path, 4);
                JSONArray radiiJson = layer.optJSONArray("q");
                if (radiiJson != null) {
                    radii = new float[8];
                    VectorCommandRenderer.fillFloatsFromJson(radiiJson, radii, 8);
                }
            }
            JSONArray limits = layer.optJSONArray("k");
            // "k" is cut down to a multiple of 8 values, e.g. 19 values keep 16.
            float[] mask = new float[limits == null ? 0 : limits.length() / 8 * 8];
            VectorCommandRenderer.fillFloatsFromJson(limits, mask, mask.length);
            result[used++] = new WidgetLayer(reuse.host, path, radii,
                    layer.optDouble("ts"), layer.optDouble("td"), layer.optInt("tr") != 0, mask);
        }
        layerContents = nextLayers;
        // Layers were skipped, so the result is trimmed to the filled entries.
        if (used == count) return result;
        WidgetLayer[] compact = new WidgetLayer[used];
        System.arraycopy(result, 0, compact, 0, used);
        return compact;
    }

    /**
     * Counts every canvas at 8 bytes per pixel (the bitmap plus a snapshot copy) and adds
     * imageBytes, with the canvas being resized counted at its new size. A 1024 × 1024 canvas
     * costs 8 MiB, so with 20 MiB of images and another 512 × 512 canvas (2 MiB) the total is 30
     * MiB and passes.
     */
    private void checkCanvasSize(int canvasId, int width, int height) {
        if ((long) width * height > MAX_IMAGE_PIXELS) {
            throw new IllegalArgumentException("Canvas dimensions");
        }
        long total = imageBytes + (long) width * height * 4 * 2;
        for (Map.Entry<Integer, VectorPathRenderer> item: canvases.entrySet()) {
            // getKey() is unboxed here, so ids compare by value.
            if (item.getKey() != canvasId) {
                VectorPathRenderer renderer = item.getValue();
                Bitmap bitmap = renderer.bitmap;
                total += bitmap == null ? 0 : (long) bitmap.getWidth() * bitmap.getHeight() * 4 * 2;
            }
        }
        if (total > MEMORY_BUDGET) {
            throw new IllegalArgumentException("Canvas memory budget");
        }
    }

    /**
     * Dispatches a coded message from the sandbox. Code 8 is forwarded even after destruction,
     * code 10 is ignored, and after destruction every code other than 8 is ignored; most handlers
     * that act post work to the main handler.
     */
    public void signal(int code, byte[] value) {
        WidgetSession owner = this.owner;
        String message = text(value);
        if (code == 8) {
            if (message != null && message.length() <= 98368) {
                owner.mainHandler.post(new WidgetCallbackTask(0, message, owner));
            }
            return;
        }
        if (code == 10 || owner.destroyed) {
            return;
        }
        // Both codes need an "id"; 19 also needs a "call" object, 12 needs "data" with an optional
        // "wallet". A malformed request is dropped without any answer.
        if (code == 12 || code == 19) {
            long id;
            JSONObject call;
            String data;
            boolean wallet;
            try {
                JSONObject request = new JSONObject(message);
                id = request.getLong("id");
                if (code == 19) {
                    call = request.getJSONObject("call");
                    wallet = false;
                    data = null;
                } else {
                    data = request.getString("data");
                    wallet = request.optBoolean("wallet");
                    call = null;
                }
            } catch (Exception ignored) {
                return;
            }
            // Each request kind passes through its own renderState gate before anything is posted.
            boolean permitted = code == 19
                    ? owner.renderState.tryStartTextQuery(call.toString(), owner.fontLoaded)
                    : owner.renderState.tryStartAreaQuery(data, wallet, owner.fontLoaded);
            if (permitted) {
                final int requestCode = code;
                final long requestId = id;
                final String requestData = data;
                final boolean requestWallet = wallet;
                owner.mainHandler.post(() -> {
                    // The query runs against the most recently touched view; if there is no view
                    // or the session is destroyed by then, nothing is sent.
                    WidgetView view = owner.lastTouch;
                    WidgetMessageData entry = WidgetCache.findEntry(view);
                    if (owner.destroyed || view == null) return;
                    // A call (19) is not answered by this client, nor a query without its message.
                    if (requestCode == 19 || entry == null) {
                        // Result 3 is the answer both here and for a refused request below.
                        view.sendResult(3, requestId, null);
                        return;
                    }
                    TLRPC.TL_widgetQueryTypeData type = new TLRPC.TL_widgetQueryTypeData();
                    type.with_wallet = requestWallet;
                    WidgetCache.queryWidget(entry, view, requestId, type, requestData.getBytes(StandardCharsets.UTF_8));
                });
                return;
            }
            // A refused request is reported back through the connection's callback.
            long connectionId = owner.sessionId;
            // Without a session id or a connection with an engine, the refusal is not reported.
            if (connectionId != 0L) {
                WidgetEngineCallbackStub connection = owner.engineManager.sessions.get(connectionId);
                IRemoteRenderer callback = connection != null ? connection.getEngine() : null;
                if (callback != null) {
                    try {
                        callback.answerRequest(connection.handle, id, 3, null);
                    } catch (RemoteException ignored) {
                    }
                }
            }
            return;
        }
        if (code == 13 || code == 14) {
            // Code 13 also requires a message of at most 256 characters; both codes need the
            // window gate to pass.
            if ((code != 13 || (message != null && message.length() <= 256))
                    && owner.renderState.tryReuseWindow(owner.fontLoaded)) {
                owner.mainHandler.post(new WidgetActionTask(code, message, owner));
            }
            return;
        }
        if (code == 11) {
            owner.mainHandler.post(new WidgetCallbackTask(1, message, owner));
            return;
        }
        if (code == 18) {
            // Frame statistics are read but not used.
            try {
                JSONObject stats = new JSONObject(message);
                stats.optDouble("receive");
                stats.optDouble("animate");
                stats.optDouble("paint");
                stats.optDouble("serialize");
                stats.optDouble("ticks");
                stats.optDouble("framesSent");
                stats.optDouble("opsLatency");
                stats.optDouble("validate", -1.0);
                stats.optDouble("hop", -1.0);
            } catch (Exception ignored) {
            }
            return;
        }
        if (code == 16 || code == 17 || code == 9) {
            return;
        }
        if (code == 6) {
            owner.stopped.set(false);
            owner.mainHandler.post(owner.onResizeRunnable);
            return;
        }
        if (code == 1) {
            owner.hasTouch.set(true);
            owner.mainHandler.post(owner.onErrorRunnable);
            return;
        }
        // Removing before posting leaves at most one copy of the resize runnable queued.
        if (code == 2) {
            owner.frameRequested.set(true);
            owner.mainHandler.removeCallbacks(owner.onResizeRunnable);
            owner.mainHandler.post(owner.onResizeRunnable);
            return;
        }
        // A parse failure keeps the previous gesture flags; otherwise all three are replaced
        // together.
        if (code == 3) {
            boolean x;
            boolean y;
            boolean hold;
            try {
                JSONObject gesture = new JSONObject(message);
                x = gesture.optBoolean("x");
                y = gesture.optBoolean("y");
                hold = gesture.optBoolean("hold");
            } catch (Exception ignored) {
                return;
            }
            owner.gestureX = x;
            owner.gestureY = y;
            owner.gestureHold = hold;
            return;
        }
        if (code == 4) {
            try {
                JSONObject state = new JSONObject(message);
                // loaded is only ever set true here, never cleared.
                if (state.optBoolean("loaded")) {
                    owner.loaded = true;
                }
                owner.anchorBottom = "bottom".equals(state.optString("resizeAnchor"));
                if (state.optBoolean("rendered") && !owner.rendered) {
                    double reported = state.optDouble("height", -1.0);
                    // Expected height is the view height in logical units clamped to 50–600, e.g.
                    // 600 px at density 2 gives 300; a reported 300.5 then confirms the height.
                    // Only the first report flagged as rendered is checked.
                    double expected = Math.min(600.0F, Math.max(50.0F, owner.viewHeight / owner.density));
                    if (owner.heightKnown && reported > 0.0 && Math.abs(expected - reported) <= 1.0) {
                        owner.heightConfirmed = true;
                    }
                    owner.rendered = true;
                }
                synchronized (owner.lock) {
                    if (!owner.destroyed) {
                        owner.safeAreaJson = state;
                        // The frame runnable is posted only while renderPosted is false, and the
                        // flag is set in the same locked step.
                        if (!owner.renderPosted) {
                            owner.renderPosted = true;
                            owner.mainHandler.post(owner.onFrameRunnable);
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            return;
        }
        if (code == 5) {
            JSONObject action;
            try {
                action = new JSONObject(message);
            } catch (Exception ignored) {
                return;
            }
            String kind = action.optString("kind");
            boolean allowed = false;
            if ("openLink".equals(kind) || "openTelegramLink".equals(kind)) {
                String url = action.optString("url");
                boolean telegramLink = "openTelegramLink".equals(kind);
                // Only https links with a plain lowercase host are accepted.
                check:
                if (url != null && url.length() <= 256 && url.length() >= 9
                        && url.regionMatches(true, 0, "https://", 0, 8)) {
                    int end;
                    for (end = 8; end < url.length() && "/?#".indexOf(url.charAt(end)) < 0; end++) {}
                    String host = url.substring(8, end);
                    if (host.indexOf('@') >= 0) break check;
                    int colon = host.indexOf(':');
                    if (colon >= 0) {
                        host = host.substring(0, colon);
                    }
                    if (host.isEmpty() || host.length() > 253) break check;
                    for (String label : host.split("\\.", -1)) {
                        if (label.isEmpty() || label.length() > 63 || label.charAt(0) == '-'
                                || label.charAt(label.length() - 1) == '-') {
                            break check;
                        }
                        for (int i = 0; i < label.length(); i++) {
                            char c = label.charAt(i);
                            if ((c < 'a' || c > 'z') && (c < '0' || c > '9') && c != '-') {
                                break check;
                            }
                        }
                    }
                    String[] hosts = QueryRateLimiter.allowedHosts;
                    boolean known = false;
                    // Only the first three allowedHosts entries are checked, each as an exact
                    // match or a parent domain.
                    for (int i = 0; i < 3; i++) {
                        String candidate = hosts[i];
                        known |= host.equals(candidate) || host.endsWith("." + candidate);
                    }
                    // "openTelegramLink" needs a listed host and "openLink" an unlisted one;
                    // either must also pass the window gate.
                    if (known == telegramLink && owner.renderState.tryReuseWindow(owner.fontLoaded)) {
                        allowed = true;
                    }
                }
            } else if ("haptic".equals(kind)) {
                allowed = owner.renderState.tryAcquireSlot(owner.fontLoaded);
            } else {
                // "ready" always passes; any other kind is dropped.
                allowed = "ready".equals(kind);
            }
            if (!allowed) {
                return;
            }
            owner.mainHandler.post(new WidgetTask2(owner, action, 4));
            return;
        }
        // An unparsable value is ignored; zero marks the session hidden, and the main thread
        // stores the opacity and redraws the last touched view.
        if (code == 7) {
            float parsed;
            try {
                parsed = Float.parseFloat(message);
            } catch (NumberFormatException ignored) {
                return;
            }
            owner.hidden.set(parsed == 0.0F);
            final float opacity = parsed;
            owner.mainHandler.post(() -> {
                owner.alpha = opacity;
                WidgetView view = owner.lastTouch;
                if (view != null && view.holder != null) view.holder.view.redraw();
            });
        }
    }

}
