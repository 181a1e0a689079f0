/*
 * Implements Function with one of four Bundle conversions chosen by the integer passed at
 * construction. Codes 0 and 1 write a TrackGroupArray or a SelectionOverride to a Bundle, code 2
 * reads a TrackGroupArray back, and every other code reads a SelectionOverride.
 */
package androidx.media3.exoplayer.trackselection;

import android.os.Bundle;

import androidx.media3.exoplayer.source.TrackGroupArray;

import java.util.function.Function;

public final class prn_2 implements Function {
    // Selects which conversion this instance performs.
    public final int kind;

    public prn_2(int i) {
        this.kind = i;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return ((TrackGroupArray) obj).toBundle();
            case 1:
                return ((DefaultTrackSelector.SelectionOverride) obj).toBundle();
            case 2:
                return TrackGroupArray.fromBundle((Bundle) obj);
            // Any code other than 0, 1 or 2 lands here and expects a Bundle argument.
            default:
                return DefaultTrackSelector.SelectionOverride.fromBundle((Bundle) obj);
        }
    }
}
