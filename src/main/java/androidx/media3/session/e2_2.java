/*
 * Provides a static method that takes a service listener and does nothing with it.
 */
package androidx.media3.session;

public abstract class e2_2 {
    public static void a(MediaSessionService.Listener listener) {
    }
}
