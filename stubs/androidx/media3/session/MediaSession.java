package androidx.media3.session;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.TrackSelectionParameters;

// Stand-in for media3 session's MediaSession (androidx.media3:media3-session): the controller info
// and the callbacks a session makes to a controller (each does nothing unless a controller overrides it).
public class MediaSession {

    public static final class ControllerInfo {
    }

    public interface ControllerCb {
        default void onTrackSelectionParametersChanged(int seq, TrackSelectionParameters parameters) {}
        default void onAudioAttributesChanged(int seq, AudioAttributes audioAttributes) {}
        default void onRepeatModeChanged(int seq, int repeatMode) {}
        default void onPlaybackStateChanged(int seq, int playbackState) {}
        default void onAudioSessionIdChanged(int seq, int audioSessionId) {}
        default void onPositionDiscontinuity(int seq, androidx.media3.common.Player.PositionInfo oldPosition, androidx.media3.common.Player.PositionInfo newPosition, int reason) {}
    }

    public static final class MediaItemsWithStartPosition {
    }
}
