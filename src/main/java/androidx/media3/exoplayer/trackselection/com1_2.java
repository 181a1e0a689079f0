/*
 * Static default bodies that take an ExoTrackSelection and ignore all their arguments: b, c and d
 * do nothing, e always returns false, and a always returns the same fixed long.
 */
package androidx.media3.exoplayer.trackselection;

import androidx.media3.exoplayer.source.chunk.Chunk;

import java.util.List;

public abstract class com1_2 {
    public static void b(ExoTrackSelection exoTrackSelection) {
    }

    public static void d(ExoTrackSelection exoTrackSelection) {
    }

    public static void c(ExoTrackSelection exoTrackSelection, boolean z) {
    }

    public static boolean e(ExoTrackSelection exoTrackSelection, long j, Chunk chunk, List list) {
        return false;
    }

    public static long a(ExoTrackSelection exoTrackSelection) {
        return -2147483647L;
    }
}
