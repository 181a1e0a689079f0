package androidx.media3.exoplayer.audio;

// Stand-in for media3's DefaultAudioSink (androidx.media3:media3-exoplayer): its track provider type and its short-named call (b), which does nothing here.
public class DefaultAudioSink {

    public interface AudioTrackProvider {
    }

    public static void b(DefaultAudioSink sink) {
    }
}
