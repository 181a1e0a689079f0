/*
 * Derives a per-message AES key and IV from a long-lived authKey and a messageKey, using one of
 * two hashing schemes chosen by version. Version 1 hashes four mixes of messageKey with slices of
 * authKey using SHA-1, and version 2 hashes two mixes using SHA-256. In both versions, pieces of
 * the digests are spliced into a 32-byte key and a 32-byte IV. The self flag shifts every authKey
 * slice by 8 bytes, so the two directions get different keys from the same inputs.
 */
package org.telegram.messenger;

import org.telegram.tgnet.SerializedData;

public class MessageKeyDerivation {

    /**
     * Both arrays are 32 bytes after a successful derivation, and both stay null for a null or
     * empty authKey or a version other than 1 or 2.
     */
    public byte[] key, iv;

    public static MessageKeyDerivation deriveKeyAndIv(byte[] authKey, byte[] messageKey, boolean self, int version) {
        MessageKeyDerivation derivation = new MessageKeyDerivation();

        // Without this guard the slice reads below would fail on a missing key; callers must check
        // key for null instead.
        if (authKey == null || authKey.length == 0) {
            derivation.iv = derivation.key = null;
            return derivation;
        }

        // Example: with self true, version 1 reads authKey slices starting at 8, 40, 56, 72 and
        // 104, reaching byte 136, so authKey must be at least that long.
        int offset = self ? 8 : 0;

        if (version == 1) {
            SerializedData data1 = new SerializedData();
            data1.writeBytes(messageKey);
            data1.writeBytes(authKey, offset, 32);
            byte[] sha1a = Utilities.computeSHA1(data1.toByteArray());
            data1.cleanup();

            SerializedData data2 = new SerializedData();
            data2.writeBytes(authKey, 32 + offset, 16);
            data2.writeBytes(messageKey);
            data2.writeBytes(authKey, 48 + offset, 16);
            byte[] sha1b = Utilities.computeSHA1(data2.toByteArray());
            data2.cleanup();

            SerializedData data3 = new SerializedData();
            data3.writeBytes(authKey, 64 + offset, 32);
            data3.writeBytes(messageKey);
            byte[] sha1c = Utilities.computeSHA1(data3.toByteArray());
            data3.cleanup();

            SerializedData data4 = new SerializedData();
            data4.writeBytes(messageKey);
            data4.writeBytes(authKey, 96 + offset, 32);
            byte[] sha1d = Utilities.computeSHA1(data4.toByteArray());
            data4.cleanup();

            // The key is 8 + 12 + 12 = 32 bytes: sha1a bytes 0–7, sha1b bytes 8–19 and sha1c bytes
            // 4–15.
            SerializedData aesKey = new SerializedData();
            aesKey.writeBytes(sha1a, 0, 8);
            aesKey.writeBytes(sha1b, 8, 12);
            aesKey.writeBytes(sha1c, 4, 12);
            derivation.key = aesKey.toByteArray();
            aesKey.cleanup();

            // The IV is 12 + 8 + 4 + 8 = 32 bytes: sha1a bytes 8–19, sha1b bytes 0–7, sha1c bytes
            // 16–19 and sha1d bytes 0–7.
            SerializedData aesIv = new SerializedData();
            aesIv.writeBytes(sha1a, 8, 12);
            aesIv.writeBytes(sha1b, 0, 8);
            aesIv.writeBytes(sha1c, 16, 4);
            aesIv.writeBytes(sha1d, 0, 8);
            derivation.iv = aesIv.toByteArray();
            aesIv.cleanup();
        } else if (version == 2) {
            // Only the first 16 bytes of messageKey are used here, and the 36-byte authKey windows
            // start at offset and 40 + offset, so with self true authKey must hold at least 84
            // bytes.
            SerializedData data1 = new SerializedData();
            data1.writeBytes(messageKey, 0, 16);
            data1.writeBytes(authKey, offset, 36);
            byte[] sha256a = Utilities.computeSHA256(data1.toByteArray());
            data1.cleanup();

            SerializedData data2 = new SerializedData();
            data2.writeBytes(authKey, 40 + offset, 36);
            data2.writeBytes(messageKey, 0, 16);
            byte[] sha256b = Utilities.computeSHA256(data2.toByteArray());
            data2.cleanup();

            // The key is 8 + 16 + 8 = 32 bytes: sha256a bytes 0–7, sha256b bytes 8–23 and sha256a
            // bytes 24–31.
            SerializedData aesKey = new SerializedData();
            aesKey.writeBytes(sha256a, 0, 8);
            aesKey.writeBytes(sha256b, 8, 16);
            aesKey.writeBytes(sha256a, 24, 8);
            derivation.key = aesKey.toByteArray();
            aesKey.cleanup();

            // The IV mirrors the key layout with the two digests swapped, again giving 8 + 16 + 8
            // = 32 bytes.
            SerializedData aesIv = new SerializedData();
            aesIv.writeBytes(sha256b, 0, 8);
            aesIv.writeBytes(sha256a, 8, 16);
            aesIv.writeBytes(sha256b, 24, 8);
            derivation.iv = aesIv.toByteArray();
            aesIv.cleanup();
        }

        return derivation;
    }
}
