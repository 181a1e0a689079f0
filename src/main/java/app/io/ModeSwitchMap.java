/*
 * Builds a lookup table once, when the class loads. The table maps each zxing QR Mode ordinal to a
 * fixed case number from 1 to 10.
 */
package app.io;

import com.google.zxing.qrcode.decoder.Mode;

// Maps EncodingMode constants to switch case indices.
public abstract class ModeSwitchMap {
    /**
     * Sized from Mode.values() at runtime; any mode left unassigned keeps 0.
     */
    public static final int[] $SwitchMap$codec$EncodingMode = new int[Mode.values().length];

    static {
        // Each entry has its own try, so a mode missing at runtime raises NoSuchFieldError for
        // that entry only and leaves it 0.
        try {
            $SwitchMap$codec$EncodingMode[Mode.NUMERIC.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$codec$EncodingMode[Mode.ALPHANUMERIC.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$codec$EncodingMode[Mode.BYTE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$codec$EncodingMode[Mode.KANJI.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$codec$EncodingMode[Mode.TERMINATOR.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$codec$EncodingMode[Mode.FNC1_FIRST_POSITION.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$codec$EncodingMode[Mode.FNC1_SECOND_POSITION.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$codec$EncodingMode[Mode.STRUCTURED_APPEND.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$codec$EncodingMode[Mode.ECI.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$codec$EncodingMode[Mode.HANZI.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
    }
}
