package androidx.media3.exoplayer.audio;

// Stand-in for media3's AudioOutput (androidx.media3:media3-exoplayer): its listener's calls.
public interface AudioOutput {

    interface Listener {
        void onUnderrun();

        void onReleased();

        void onOffloadDataRequest();

        void onOffloadPresentationEnded();
    }
}
