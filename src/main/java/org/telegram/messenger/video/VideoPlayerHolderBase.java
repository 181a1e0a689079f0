package org.telegram.messenger.video;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;

// Holds one video player (the platform MediaPlayer); the tasks beside this file post its steps.
public class VideoPlayerHolderBase {
    public MediaPlayer player;

    public static void onSetVolume(VideoPlayerHolderBase holder, float volume) {
        if (holder.player != null) {
            holder.player.setVolume(volume, volume);
        }
    }

    public static void onSetSpeed(VideoPlayerHolderBase holder, float speed) {
        // PlaybackParams exists only from API 23; below that, the speed stays unchanged.
        if (holder.player != null && Build.VERSION.SDK_INT >= 23) {
            PlaybackParams params = holder.player.getPlaybackParams();
            holder.player.setPlaybackParams(params.setSpeed(speed));
        }
    }

    // progress runs from 0 to 1 over the video's length.
    public static void onSeekProgress(VideoPlayerHolderBase holder, float progress) {
        if (holder.player != null) {
            // Example: progress 0.5 of a 60000 ms video seeks to 30000 ms.
            holder.player.seekTo((int) (progress * holder.player.getDuration()));
        }
    }

    public static void onSeekTo(VideoPlayerHolderBase holder, long positionMs) {
        if (holder.player != null) {
            // Positions above Integer.MAX_VALUE ms wrap when cast to int.
            holder.player.seekTo((int) positionMs);
        }
    }

    public static void onPlay(VideoPlayerHolderBase holder) {
        if (holder.player != null && !holder.player.isPlaying()) {
            holder.player.start();
        }
    }

    public static void onStart(VideoPlayerHolderBase holder) {
        // The seek comes first so playback begins at 0 rather than where it stopped.
        onSeekTo(holder, 0);
        onPlay(holder);
    }

    public static void onPause(VideoPlayerHolderBase holder) {
        if (holder.player != null && holder.player.isPlaying()) {
            holder.player.pause();
        }
    }

    public static void onStop(VideoPlayerHolderBase holder) {
        onPause(holder);
        // The pause comes first so the player rests at 0 instead of playing on from there.
        onSeekTo(holder, 0);
    }

    public static void onRelease(VideoPlayerHolderBase holder) {
        if (holder.player != null) {
            holder.player.release();
            // Nulling the field turns every other method here into a no-op.
            holder.player = null;
        }
    }

    public static void onDispose(VideoPlayerHolderBase holder) {
        onRelease(holder);
    }

    // Gets the player ready at positionMs, playing once ready when play, and runs onReady then.
    public static void onPreload(VideoPlayerHolderBase holder, long positionMs, boolean play, Runnable onReady) {
        MediaPlayer player = holder.player;
        if (player == null) {
            return;
        }
        // The listener is set before prepareAsync so the prepared event cannot be missed.
        player.setOnPreparedListener(mp -> {
            mp.seekTo((int) positionMs);
            if (play) {
                mp.start();
            }
            if (onReady != null) {
                onReady.run();
            }
        });
        player.prepareAsync();
    }

    // Plays or pauses (play) with the sound on or off (mute).
    public static void applyFlags(VideoPlayerHolderBase holder, boolean play, boolean mute) {
        // The volume is set before playing, so playback never starts at the old volume.
        onSetVolume(holder, mute ? 0f : 1f);
        if (play) {
            onPlay(holder);
        } else {
            onPause(holder);
        }
    }
}
