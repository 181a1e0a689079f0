/*
 * Implements Comparator with one comparison chosen by the integer passed at construction, so one
 * class serves eight orderings. compare casts both arguments to the type that code expects and
 * hands them to a static helper. Codes 0 to 3 compare lists for text, image, video and audio track
 * infos, 4 and 5 compare two VideoTrackInfo values, and 6 compares Formats. Every other code
 * compares Integers.
 */
package androidx.media3.exoplayer.trackselection;

import androidx.media3.common.Format;

import java.util.Comparator;
import java.util.List;

public final class aux_2 implements Comparator {
    // Selects which comparison this instance performs.
    public final int kind;

    public aux_2(int i) {
        this.kind = i;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return DefaultTrackSelector.TextTrackInfo.compareSelections((List) obj, (List) obj2);
            case 1:
                return DefaultTrackSelector.ImageTrackInfo.compareSelections((List) obj, (List) obj2);
            case 2:
                return DefaultTrackSelector.VideoTrackInfo.compareSelections((List) obj, (List) obj2);
            case 3:
                return DefaultTrackSelector.AudioTrackInfo.compareSelections((List) obj, (List) obj2);
            case 4:
                return DefaultTrackSelector.VideoTrackInfo.b((DefaultTrackSelector.VideoTrackInfo) obj, (DefaultTrackSelector.VideoTrackInfo) obj2);
            case 5:
                return DefaultTrackSelector.VideoTrackInfo.a((DefaultTrackSelector.VideoTrackInfo) obj, (DefaultTrackSelector.VideoTrackInfo) obj2);
            case 6:
                return BaseTrackSelection.a((Format) obj, (Format) obj2);
            // Catches every code outside 0 to 6, negatives included, and expects both arguments to
            // be Integers.
            default:
                return DefaultTrackSelector.f((Integer) obj, (Integer) obj2);
        }
    }
}
