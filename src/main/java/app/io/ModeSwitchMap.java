package app.io;

// Maps EncodingMode constants to switch case indices.
public abstract class ModeSwitchMap {
    /**
     * Indexed by ordinal. Entries left at 0 match no case, and cases 1 to 10 follow listing order,
     * not ordinals.
     */
    public static final int[] $SwitchMap$codec$EncodingMode = new int[EncodingMode.values().length];

    static {
        // Each assignment is guarded separately, so a constant missing at runtime is skipped and
        // the others still get mapped.
        try {
            $SwitchMap$codec$EncodingMode[EncodingMode.NUMERIC.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$codec$EncodingMode[EncodingMode.ALPHANUMERIC.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$codec$EncodingMode[EncodingMode.BYTE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$codec$EncodingMode[EncodingMode.KANJI.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$codec$EncodingMode[EncodingMode.TERMINATOR.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$codec$EncodingMode[EncodingMode.FNC1_FIRST_POSITION.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$codec$EncodingMode[EncodingMode.FNC1_SECOND_POSITION.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$codec$EncodingMode[EncodingMode.STRUCTURED_APPEND.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$codec$EncodingMode[EncodingMode.ECI.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$codec$EncodingMode[EncodingMode.HANZI.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
    }
}
