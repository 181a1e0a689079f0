/*
 * Maps a channel count to an AudioTrack channel configuration through Util, ignoring the provider
 * argument.
 */
package androidx.media3.exoplayer.audio;

import androidx.media3.common.util.Util;

public abstract class DefaultAudioSinkHelper {
    public static int getChannelConfig(DefaultAudioSink.AudioTrackProvider audioTrackProvider, int i) {
        return Util.getAudioTrackChannelConfig(i);
    }
}
