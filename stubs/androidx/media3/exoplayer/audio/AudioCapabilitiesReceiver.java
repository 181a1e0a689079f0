package androidx.media3.exoplayer.audio;

// Stand-in for media3's AudioCapabilitiesReceiver (androidx.media3:media3-exoplayer): its short-named capability check (a), which finds no change here.
public class AudioCapabilitiesReceiver {

    public static void a(AudioCapabilitiesReceiver receiver) {
    }
}
