package androidx.media3.session;

// Stand-in for the volume provider of media3 session's MediaSessionLegacyStub
// (androidx.media3:media3-session): a platform controller sets the device volume or moves it one step.
public class MediaSessionLegacyStub$3 {

    // Sets the device volume to volume.
    public static void a(int volume, int flags, PlayerWrapper player) {
        player.setDeviceVolume(volume, flags);
    }

    // Moves the device volume one step in direction (-1 lower, 1 higher, 0 stays).
    public static void b(int direction, int flags, PlayerWrapper player) {
        player.setDeviceVolume(player.getDeviceVolume() + Integer.signum(direction), flags);
    }
}
