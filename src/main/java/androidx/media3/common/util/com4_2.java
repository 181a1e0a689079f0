/*
 * Returns -9223372036854775807L for any iterator, without reading it.
 */
package androidx.media3.common.util;

public abstract class com4_2 {
    public static long a(TimestampIterator iterator) {
        return -9223372036854775807L;
    }
}
