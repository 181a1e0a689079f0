/*
 * A static method that accepts an invalidation listener and a renderer and does nothing with
 * either.
 */
package androidx.media3.exoplayer.trackselection;

import androidx.media3.exoplayer.Renderer;

public abstract class com2_2 {
    public static void a(TrackSelector.InvalidationListener invalidationListener, Renderer renderer) {
    }
}
