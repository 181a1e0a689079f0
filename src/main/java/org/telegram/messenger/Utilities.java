package org.telegram.messenger;

import java.security.MessageDigest;
import java.security.SecureRandom;

/**
 * Hashing, hex and the shared background queues.
 */
public class Utilities {
    public static SecureRandom random = new SecureRandom();
    public static volatile DispatchQueue stageQueue = new DispatchQueue("stageQueue");
    public static volatile DispatchQueue searchQueue = new DispatchQueue("searchQueue");
    public static volatile DispatchQueue globalQueue = new DispatchQueue("globalQueue");

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * Upper-case hex, two characters per byte; null gives "".
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xff;
            chars[i * 2] = HEX[v >>> 4];
            chars[i * 2 + 1] = HEX[v & 0x0f];
        }
        return new String(chars);
    }

    public static byte[] computeSHA256(byte[] convertme) {
        return computeSHA256(convertme, 0, convertme.length);
    }

    /**
     * On failure, logs and returns 20 zero bytes, the SHA-1 length.
     */
    public static byte[] computeSHA1(byte[] convertme) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(convertme);
        } catch (Exception e) {
            FileLog.e(e);
            return new byte[20];
        }
    }

    /**
     * On failure, logs and returns 32 zero bytes, the SHA-256 length.
     */
    public static byte[] computeSHA256(byte[] convertme, int offset, int len) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(convertme, offset, len);
            return md.digest();
        } catch (Exception e) {
            FileLog.e(e);
        }
        return new byte[32];
    }

    /** Lower-case hex MD5 of the UTF-8 text, or null for null. */
    public static String MD5(String md5) {
        if (md5 == null) {
            return null;
        }
        try {
            byte[] array = MessageDigest.getInstance("MD5").digest(md5.getBytes("UTF-8"));
            // bytesToHex writes upper case, so this lowers it.
            return bytesToHex(array).toLowerCase();
        } catch (Exception e) {
            FileLog.e(e);
        }
        return null;
    }

    public static int getBitMaskCount(int mask) {
        return Integer.bitCount(mask);
    }

    public static float clamp01(float value) {
        return value < 0f ? 0f : (value > 1f ? 1f : value);
    }

    /** Distance between the points (x1, y1) and (x2, y2). */
    public static float dist(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    /** Blurs the bitmap in place: a box blur of the given radius, rows then columns. */
    public static void stackBlurBitmap(android.graphics.Bitmap bitmap, int radius) {
        // Null, a radius below 1, or an immutable bitmap leaves it unchanged.
        if (bitmap == null || radius < 1 || !bitmap.isMutable()) {
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        for (int pass = 0; pass < 2; pass++) {
            boolean rows = pass == 0;
            int lines = rows ? h : w;
            int len = rows ? w : h;
            for (int l = 0; l < lines; l++) {
                for (int i = 0; i < len; i++) {
                    int a = 0, r = 0, g = 0, b = 0, n = 0;
                    // Near the edges fewer pixels are averaged. For example, with radius 2, pixel
                    // 0 averages 3 pixels, not 5.
                    for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
                        int c = px[rows ? l * w + k : k * w + l];
                        // The unsigned shift keeps alpha at 0 to 255.
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                    tmp[rows ? l * w + i : i * w + l] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
                }
            }
            // Swapping lets the column pass read the row pass's output. After two passes, px holds
            // the result.
            int[] swap = px;
            px = tmp;
            tmp = swap;
        }
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
    }
}
