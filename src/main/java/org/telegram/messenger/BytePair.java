/*
 * Plain holder that pairs two byte arrays, stored as passed.
 */
package org.telegram.messenger;

public class BytePair {
    public byte[] first;
    public byte[] second;
    public BytePair(byte[] f, byte[] s) {
        first = f;
        second = s;
    }
}
