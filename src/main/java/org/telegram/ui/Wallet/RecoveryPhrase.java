/*
 * Stores the phrase as one char array per word, so close() can overwrite the contents in place.
 * All access is synchronized on the instance. After close() zeroes every word and drops the array,
 * isClosed() returns true and copy() and getPhrase() throw IllegalStateException. copy() clones
 * each word into a new instance with a lifetime of its own.
 */
package org.telegram.ui.Wallet;

import java.io.Closeable;
import java.util.Arrays;

/**
 * Holds a wallet's recovery phrase while it is in use; close() wipes it. A copy is closed on its
 * own.
 */
public final class RecoveryPhrase implements Closeable {

    private char[][] words;

    public RecoveryPhrase(String[] words) {
        this.words = new char[words.length][];
        for (int i = 0; i < words.length; i++) {
            // The source Strings are left as they are; close() wipes only the char arrays held
            // here.
            this.words[i] = words[i].toCharArray();
        }
    }

    private RecoveryPhrase(char[][] words) {
        this.words = words;
    }

    public synchronized boolean isClosed() {
        return words == null;
    }

    public synchronized RecoveryPhrase copy() {
        if (words == null) {
            throw new IllegalStateException("closed");
        }
        char[][] copy = new char[words.length][];
        for (int i = 0; i < words.length; i++) {
            copy[i] = words[i].clone();
        }
        return new RecoveryPhrase(copy);
    }

    // The phrase's words joined by spaces; the caller wipes the array when done.
    public synchronized char[] getPhrase() {
        if (words == null) {
            throw new IllegalStateException("closed");
        }
        StringBuilder sb = new StringBuilder();
        // Spaces go only between words. For example, the words a and bc give the 4 chars "a bc",
        // and an empty phrase gives an empty array.
        for (int i = 0; i < words.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(words[i]);
        }
        char[] phrase = new char[sb.length()];
        sb.getChars(0, sb.length(), phrase, 0);
        sb.setLength(0);
        return phrase;
    }

    @Override
    public synchronized void close() {
        // A second close() finds words null and does nothing.
        if (words != null) {
            for (char[] word : words) {
                Arrays.fill(word, '\0');
            }
            words = null;
        }
    }
}
