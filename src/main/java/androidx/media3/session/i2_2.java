/*
 * Maps a Bundle to a result through one of five static stub methods, each of which also receives
 * the bound controller info.
 */
package androidx.media3.session;

import android.os.Bundle;

public final class i2_2 implements java.util.function.Function {
    // Selects the mapping that apply() performs.
    public final int a;
    public final MediaSession.ControllerInfo b;

    public i2_2(MediaSession.ControllerInfo controllerInfo, int type) {
        this.a = type;
        this.b = controllerInfo;
    }

    @Override // java.util.function.Function
    public final Object apply(Object input) {
        switch (this.a) {
            case 0:
                return MediaSessionStub.l0(this.b, (Bundle) input);
            case 1:
                return MediaSessionStub.M0(this.b, (Bundle) input);
            case 2:
                return MediaSessionStub.h1(this.b, (Bundle) input);
            case 3:
                return MediaSessionStub.q1(this.b, (Bundle) input);
            default:
                return MediaSessionStub.i1(this.b, (Bundle) input);
        }
    }
}
