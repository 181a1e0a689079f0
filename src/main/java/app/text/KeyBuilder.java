package app.text;

/** Preference keys made of a prefix and a type number. */
public final class KeyBuilder {

    public static String buildKey(int type, String prefix) {
        return prefix + type;
    }
}
