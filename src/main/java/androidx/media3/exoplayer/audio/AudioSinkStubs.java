/*
 * Default behaviour for optional AudioSink operations, each taking the sink as its first argument.
 * Most setters return without effect, while the capability queries return fixed answers and one
 * setter refuses the call.
 */
package androidx.media3.exoplayer.audio;

import android.media.AudioDeviceInfo;

import androidx.media3.common.Format;
import androidx.media3.common.util.Clock;
import androidx.media3.exoplayer.analytics.PlayerId;

public abstract class AudioSinkStubs {
    /**
     * No capabilities are known here, so callers receive null.
     */
    public static AudioCapabilities getAudioCapabilities(AudioSink sink) {
        return null;
    }

    /**
     * Reports offload as unsupported whatever the format.
     */
    public static AudioOffloadSupport getOffloadSupport(AudioSink sink, Format format) {
        return AudioOffloadSupport.DEFAULT_UNSUPPORTED;
    }

    public static void reset(AudioSink sink) {
    }

    /**
     * Unlike the other setters, this one throws UnsupportedOperationException instead of ignoring
     * its argument.
     */
    public static void setAudioOutputProvider(AudioSink sink, AudioOutputProvider audioOutputProvider) {
        throw new UnsupportedOperationException("AudioSink doesn't support setAudioOutputProvider");
    }

    public static void setAudioSessionId(AudioSink sink, int i) {
    }

    public static void setClock(AudioSink sink, Clock clock) {
    }

    public static void setOffloadDelayPadding(AudioSink sink, int i, int i2) {
    }

    public static void setOffloadMode(AudioSink sink, int i) {
    }

    public static void setOutputStreamOffsetUs(AudioSink sink, long j) {
    }

    public static void setPlayerId(AudioSink sink, PlayerId playerId) {
    }

    public static void setPreferredDevice(AudioSink sink, AudioDeviceInfo audioDeviceInfo) {
    }
}
