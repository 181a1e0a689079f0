package util;

/**
 * Audio helpers of the remixers; also the key under which AdAnalytics' default factory asks
 * for its provider.
 */
public final class CommonUtils {

    // Mixes two samples into one without overflowing.
    public static short mixSamples(short a, short b) {
        // Summed as int, so 32767 + 32767 halves to 32767 before the cast.
        return (short) ((a + b) / 2);
    }
}
