package org.telegram.ui.Components;

import android.graphics.SurfaceTexture;

import androidx.media3.exoplayer.analytics.AnalyticsListener;

/**
 * Hears a PlayerWrapper: state, errors, video size, frames, seeks and its surface.
 */
public interface PlayerEventListener {
    void onStateChanged(boolean playWhenReady, int playbackState);

    void onError(PlayerWrapper player, Exception e);

    void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

    /**
     * Both overloads must be implemented; the second also carries the analytics event time.
     */
    void onRenderedFirstFrame();

    void onRenderedFirstFrame(AnalyticsListener.EventTime eventTime);

    boolean onSurfaceDestroyed(SurfaceTexture surfaceTexture);

    void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture);

    /**
     * Seeks report start and finish separately, each with its own event time.
     */
    void onSeekStarted(AnalyticsListener.EventTime eventTime);

    void onSeekFinished(AnalyticsListener.EventTime eventTime);
}
