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

    public static byte[] computeSHA1(byte[] convertme) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(convertme);
        } catch (Exception e) {
            FileLog.e(e);
            return new byte[20];
        }
    }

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
            return bytesToHex(array).toLowerCase();
        } catch (Exception e) {
            FileLog.e(e);
        }
        return null;
    }

    public static int getBitMaskCount(int mask) {
        return Integer.bitCount(mask);
    }
}
