/*
 * Provides a reset method with an empty body, which DrmEventConsumer.release calls.
 */
package androidx.media3.exoplayer.drm;

public abstract class DrmNoOpHelper {
    public static void reset() {
    }
}
