package androidx.media3.exoplayer.trackselection;

// Stand-in for media3's DefaultTrackSelector (androidx.media3:media3-exoplayer): the orders of its track candidates. Selection lists are ordered by their first entries' scores; with no scores known here, they are equal.
public class DefaultTrackSelector {

    public static int f(Integer first, Integer second) {
        if (first == -1) {
            return second == -1 ? 0 : -1;
        }
        if (second == -1) {
            return 1;
        }
        return first - second;
    }

    public static final class SelectionOverride {
        public android.os.Bundle toBundle() {
            return new android.os.Bundle();
        }

        public static SelectionOverride fromBundle(android.os.Bundle bundle) {
            return new SelectionOverride();
        }
    }

    public static final class TextTrackInfo {
        /**
         * Always 0, as are the other compareSelections here; media3 ranks selections by their
         * track scores.
         */
        public static int compareSelections(java.util.List first, java.util.List second) {
            return 0;
        }
    }

    public static final class ImageTrackInfo {
        public static int compareSelections(java.util.List first, java.util.List second) {
            return 0;
        }
    }

    public static final class AudioTrackInfo {
        public static int compareSelections(java.util.List first, java.util.List second) {
            return 0;
        }
    }

    public static final class VideoTrackInfo {
        public static int compareSelections(java.util.List first, java.util.List second) {
            return 0;
        }

        public static int a(VideoTrackInfo first, VideoTrackInfo second) {
            return 0;
        }

        public static int b(VideoTrackInfo first, VideoTrackInfo second) {
            return 0;
        }
    }
}
