/*
 * Holds one secure file upload: the temporary secure file, its credential pair, name, hash and
 * secret, all set by the constructor.
 */
package org.telegram.messenger;

import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;

public class SecureFileUpload extends TLObject {
    public TLRPC.TL_secureFile secureFile;
    public BytePair secureCredentials;
    public String fileName;
    /**
     * fileIndex and inputFile are not set by the constructor, so they stay 0 and null until
     * assigned.
     */
    public int fileIndex;
    public TLRPC.TL_inputFile inputFile;
    public byte[] fileHash;
    public byte[] fileSecret;

    public SecureFileUpload(BytePair pair, TLRPC.TL_secureFile temp, String name, byte[] hash, byte[] secret) {
        secureCredentials = pair;
        secureFile = temp;
        fileName = name;
        fileHash = hash;
        fileSecret = secret;
    }
}
