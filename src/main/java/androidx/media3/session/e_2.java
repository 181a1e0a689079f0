/*
 * Turns a media item into a result by passing it, together with the bound controller, to one of
 * six static controller methods picked by the tag.
 */
package androidx.media3.session;

import androidx.media3.common.MediaItem;

public final class e_2 implements java.util.function.Function {
    // Selects the mapping that apply() performs.
    public final int a;
    public final MediaControllerImplBase b;

    public e_2(MediaControllerImplBase mediaControllerImplBase, int type) {
        this.a = type;
        this.b = mediaControllerImplBase;
    }

    @Override // java.util.function.Function
    public final Object apply(Object input) {
        switch (this.a) {
            case 0:
                return MediaControllerImplBase.r(this.b, (MediaItem) input);
            case 1:
                return MediaControllerImplBase.k(this.b, (MediaItem) input);
            case 2:
                return MediaControllerImplBase.V(this.b, (MediaItem) input);
            case 3:
                return MediaControllerImplBase.c1(this.b, (MediaItem) input);
            case 4:
                return MediaControllerImplBase.E0(this.b, (MediaItem) input);
            default:
                return MediaControllerImplBase.B(this.b, (MediaItem) input);
        }
    }
}
