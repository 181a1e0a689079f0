package androidx.media3.session;

// Stand-in for media3 session's MediaNotification (androidx.media3:media3-session): its action factory.
public class MediaNotification {

    public interface Provider {
        interface Callback {
            void onNotificationChanged(MediaNotification notification);
        }
    }

    public interface ActionFactory {
        android.app.PendingIntent createMediaActionPendingIntent(MediaSession mediaSession, long command);
    }
}
