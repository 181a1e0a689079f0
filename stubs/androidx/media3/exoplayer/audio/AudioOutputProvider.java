package androidx.media3.exoplayer.audio;

// Stand-in for media3's AudioOutputProvider (androidx.media3:media3-exoplayer): its listener and configs.
public interface AudioOutputProvider {

    interface Listener {
        void onFormatSupportChanged();
    }

    final class OutputConfig {
    }

    final class FormatConfig {
    }
}
