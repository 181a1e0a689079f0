/*
 * Media3 player listener that routes a preview player's events to a DownloadController2, reacting
 * to only four of them. While the controller is in PREVIEWING, changes in playing and the first
 * rendered frame are forwarded to it. Playback-state changes are always logged, and when playback
 * ends during preview the player restarts from the stored start position. Errors are logged and
 * forwarded in any state, and every other callback is empty. The controller's logger must be
 * non-null whenever events arrive, and so must its viewHolder during preview.
 */
package app.camera;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;

import java.util.List;

import org.telegram.ui.Components.CameraPreviewLayout;

public final class PreviewPlayerListener implements Player.Listener {

    /**
     * Controller whose fields this listener reads and whose callbacks it invokes; it is the
     * listener's only state.
     */
    public final DownloadController2 controller;

    @Override // androidx.media3.common.Player.Listener
    public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
    }

    @Override // androidx.media3.common.Player.Listener
    public void onAudioSessionIdChanged(int i) {
    }

    @Override // androidx.media3.common.Player.Listener
    public void onAvailableCommandsChanged(Player.Commands commands) {
    }

    @Override // androidx.media3.common.Player.Listener
    public void onCues(List list) {
    }

    @Override // androidx.media3.common.Player.Listener
    public void onCues(CueGroup cueGroup) {
    }

    @Override // androidx.media3.common.Player.Listener
    public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
    }

    @Override // androidx.media3.common.Player.Listener
    public void onDeviceVolumeChanged(int i, boolean z) {
    }

    /**
     * Media3 still calls the per-event callbacks separately, so leaving this batch callback empty
     * loses none of the handled events.
     */
    @Override // androidx.media3.common.Player.Listener
    public void onEvents(Player player, Player.Events events) {
    }

    @Override // androidx.media3.common.Player.Listener
    public void onIsLoadingChanged(boolean z) {
    }

    @Override // androidx.media3.common.Player.Listener
    public void onLoadingChanged(boolean z) {
    }

    @Override // androidx.media3.common.Player.Listener
    public void onMaxSeekToPreviousPositionChanged(long j) {
    }

    @Override // androidx.media3.common.Player.Listener
    public void onMediaItemTransition(MediaItem mediaItem, int i) {
    }

    @Override // androidx.media3.common.Player.Listener
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
    }

    @Override // androidx.media3.common.Player.Listener
    public void onMetadata(Metadata metadata) {
    }

    @Override // androidx.media3.common.Player.Listener
    public void onPlayWhenReadyChanged(boolean z, int i) {
    }

    @Override // androidx.media3.common.Player.Listener
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override // androidx.media3.common.Player.Listener
    public void onPlaybackSuppressionReasonChanged(int i) {
    }

    @Override // androidx.media3.common.Player.Listener
    public void onPlayerErrorChanged(PlaybackException playbackException) {
    }

    /**
     * Superseded combined callback; the state half is handled in onPlaybackStateChanged instead.
     */
    @Override // androidx.media3.common.Player.Listener
    public void onPlayerStateChanged(boolean z, int i) {
    }

    @Override // androidx.media3.common.Player.Listener
    public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
    }

    @Override // androidx.media3.common.Player.Listener
    public void onPositionDiscontinuity(int i) {
    }

    @Override // androidx.media3.common.Player.Listener
    public void onRepeatModeChanged(int i) {
    }

    @Override // androidx.media3.common.Player.Listener
    public void onSeekBackIncrementChanged(long j) {
    }

    @Override // androidx.media3.common.Player.Listener
    public void onSeekForwardIncrementChanged(long j) {
    }

    @Override // androidx.media3.common.Player.Listener
    public void onShuffleModeEnabledChanged(boolean z) {
    }

    @Override // androidx.media3.common.Player.Listener
    public void onSkipSilenceEnabledChanged(boolean z) {
    }

    @Override // androidx.media3.common.Player.Listener
    public void onSurfaceSizeChanged(int i, int i2) {
    }

    @Override // androidx.media3.common.Player.Listener
    public void onTimelineChanged(Timeline timeline, int i) {
    }

    @Override // androidx.media3.common.Player.Listener
    public void onTrackSelectionParametersChanged(TrackSelectionParameters trackSelectionParameters) {
    }

    @Override // androidx.media3.common.Player.Listener
    public void onTracksChanged(Tracks tracks) {
    }

    @Override // androidx.media3.common.Player.Listener
    public void onVideoSizeChanged(VideoSize videoSize) {
    }

    @Override // androidx.media3.common.Player.Listener
    public void onVolumeChanged(float f) {
    }

    /**
     * Keeps the controller reference; nothing else is set up here.
     */
    public PreviewPlayerListener(DownloadController2 downloadController2) {
        this.controller = downloadController2;
    }

    /**
     * Only changes seen during preview reach the controller; pauses or resumes in any other state
     * are ignored.
     */
    @Override // androidx.media3.common.Player.Listener
    public void onIsPlayingChanged(boolean z) {
        DownloadController2 downloadController2 = this.controller;
        if (downloadController2.state == CameraState.PREVIEWING) {
            downloadController2.onPreviewPlayingChanged(z);
        }
    }

    /**
     * Logs every state value, including ones reported outside preview, so the log shows the full
     * sequence.
     */
    @Override // androidx.media3.common.Player.Listener
    public void onPlaybackStateChanged(int i) {
        DownloadController2 downloadController2 = this.controller;
        StringBuilder sb = new StringBuilder();
        sb.append("preview playback state=");
        sb.append(i);
        downloadController2.logger.log(sb.toString());
        // Loop the preview from its start position once playback has ended.
        if (downloadController2.state == CameraState.PREVIEWING && i == 4) {
            Player player = downloadController2.previewPlayer;
            // With no previewPlayer, nothing restarts and the ended state stays as it is.
            if (player != null) {
                player.seekTo(downloadController2.previewStartPosition);
                // play sets playWhenReady, so the restart happens even if it had been cleared
                // before the end.
                downloadController2.previewPlayer.play();
            }
        }
    }

    /**
     * Unlike the other handled events, errors are forwarded whatever the state, with the numeric
     * code logged first; the controller decides how to react.
     */
    @Override // androidx.media3.common.Player.Listener
    public void onPlayerError(PlaybackException playbackException) {
        DownloadController2 downloadController2 = this.controller;
        StringBuilder sb = new StringBuilder();
        sb.append("preview player error: code=");
        sb.append(playbackException.errorCode);
        downloadController2.logger.log(sb.toString());
        downloadController2.onPreviewError(playbackException);
    }

    /**
     * Signals the preview layout that a frame is on screen, but only during preview.
     * viewHolder.view must be a CameraPreviewLayout or the cast throws.
     */
    @Override // androidx.media3.common.Player.Listener
    public void onRenderedFirstFrame() {
        DownloadController2 downloadController2 = this.controller;
        if (downloadController2.state == CameraState.PREVIEWING) {
            CameraPreviewLayout.onFirstFrameRendered((CameraPreviewLayout) downloadController2.viewHolder.view);
        }
    }

    /**
     * Position jumps are ignored, including the one the loop's own seek produces.
     */
    @Override // androidx.media3.common.Player.Listener
    public void onPositionDiscontinuity(Player.PositionInfo positionInfo, Player.PositionInfo positionInfo2, int i) {
    }
}
