package androidx.media3.session;

// Stand-in for media3 session's DefaultMediaNotificationProvider (androidx.media3:media3-session):
// the notification id a session's notification gets.
public class DefaultMediaNotificationProvider {

    public interface NotificationIdProvider {
        int getNotificationId(MediaSession mediaSession);
    }

    public static final class Builder {
        // A fixed id: every session's notification gets notificationId.
        public static int a(int notificationId, MediaSession mediaSession) {
            return notificationId;
        }
    }
}
