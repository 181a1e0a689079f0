/*
 * Defers building a SessionToken. The context, session ID, legacy token and legacy controller are
 * captured at construction and passed unchanged to SessionToken.b whenever get() runs.
 */
package androidx.media3.session;

import android.content.Context;

import androidx.media3.session.legacy.MediaControllerCompat;
import androidx.media3.session.legacy.MediaSessionCompat;

public final class y2_2 implements java.util.function.Supplier {
    public final Context a;
    public final MediaControllerCompat d;
    public final String b;
    public final MediaSessionCompat.Token c;

    public y2_2(Context context, String sessionId, MediaSessionCompat.Token token, MediaControllerCompat mediaControllerCompat) {
        this.a = context;
        this.b = sessionId;
        this.c = token;
        this.d = mediaControllerCompat;
    }

    @Override
    public final Object get() {
        // Nothing is cached, so each get() call invokes SessionToken.b again.
        return SessionToken.b(this.a, this.b, this.c, this.d);
    }
}
