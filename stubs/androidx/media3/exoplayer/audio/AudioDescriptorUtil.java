package androidx.media3.exoplayer.audio;

// Stand-in for the comparison media3's audio capabilities sort channel counts with
// (androidx.media3:media3-exoplayer): ascending order.
public final class AudioDescriptorUtil {

    public static int compareValues(Integer a, Integer b) {
        return Integer.compare(a, b);
    }
}
