/*
 * Asks the factory for a media action pending intent for the session, always passing command value
 * 3.
 */
package androidx.media3.session;

import android.app.PendingIntent;

public abstract class e1_2 {
    public static PendingIntent a(MediaNotification.ActionFactory actionFactory, MediaSession mediaSession) {
        return actionFactory.createMediaActionPendingIntent(mediaSession, 3);
    }
}
