/*
 * Defers one of four routing or audio-event calls, holding a target and a single argument that
 * run() casts according to kind. Kinds 0 and 1 forward a device change or a routing change to an
 * OnRoutingChangedListenerApi24, kind 2 reports changed codec parameters, and any other kind
 * reports a released decoder by name through the audio event dispatcher.
 */
package androidx.media3.exoplayer.audio;

import android.media.AudioDeviceInfo;
import android.media.AudioRouting;

import androidx.media3.exoplayer.CodecParameters;

public final class AudioRoutingRunnable implements Runnable {
    public final int kind;
    /**
     * Must match kind: a routing listener for kinds 0 and 1, an EventDispatcher for every other
     * value.
     */
    public final Object target;
    public final Object argument;

    public AudioRoutingRunnable(Object obj, Object obj2, int i) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void run() {
        int i = this.kind;
        if (i == 0) {
            AudioTrackAudioOutput.OnRoutingChangedListenerApi24.handleDeviceChanged((AudioTrackAudioOutput.OnRoutingChangedListenerApi24) this.target, (AudioDeviceInfo) this.argument);
        } else if (i == 1) {
            AudioTrackAudioOutput.OnRoutingChangedListenerApi24.handleRoutingChanged((AudioTrackAudioOutput.OnRoutingChangedListenerApi24) this.target, (AudioRouting) this.argument);
        } else if (i == 2) {
            AudioRendererEventListener.EventDispatcher.notifyCodecParametersChanged((AudioRendererEventListener.EventDispatcher) this.target, (CodecParameters) this.argument);
        } else {
            AudioRendererEventListener.EventDispatcher.notifyDecoderReleased((AudioRendererEventListener.EventDispatcher) this.target, (String) this.argument);
        }
    }
}
