/*
 * Supplies do-nothing default bodies for the AudioSink.Listener callbacks, each taking the
 * listener as its first argument so an implementation can hand off any event it ignores.
 */
package androidx.media3.exoplayer.audio;

public abstract class AudioSinkListenerStubs {
    public static void onAudioCapabilitiesChanged(AudioSink.Listener listener) {
    }

    public static void onAudioSessionIdChanged(AudioSink.Listener listener, int i) {
    }

    public static void onAudioSinkError(AudioSink.Listener listener, Exception exception) {
    }

    /**
     * Track initialization and release receive the AudioTrackConfig but ignore it, like every
     * method here.
     */
    public static void onAudioTrackInitialized(AudioSink.Listener listener, AudioSink.AudioTrackConfig audioTrackConfig) {
    }

    public static void onAudioTrackReleased(AudioSink.Listener listener, AudioSink.AudioTrackConfig audioTrackConfig) {
    }

    public static void onOffloadBufferEmptying(AudioSink.Listener listener) {
    }

    public static void onPositionDiscontinuity(AudioSink.Listener listener) {
    }

    public static void onSkipSilenceEnabledChanged(AudioSink.Listener listener) {
    }

    public static void onUnderrun(AudioSink.Listener listener, long j) {
    }
}
