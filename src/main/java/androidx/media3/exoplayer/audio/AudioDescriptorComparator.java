/*
 * Orders Integer values by passing each pair to AudioDescriptorUtil.compareValues; any other
 * element type makes the casts throw ClassCastException.
 */
package androidx.media3.exoplayer.audio;

import java.util.Comparator;

public final class AudioDescriptorComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return AudioDescriptorUtil.compareValues((Integer) obj, (Integer) obj2);
    }
}
