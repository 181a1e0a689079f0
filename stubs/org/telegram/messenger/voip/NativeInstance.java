package org.telegram.messenger.voip;

import org.webrtc.VideoSink;

// Stand-in for the call engine's native side (the WebRTC-based library the calls run on), which
// this build does not carry: no audio or video passes through here. It keeps the flags the call
// service sets (microphone mute, video state), reports the connection established as soon as it
// starts, and hands no frames to the video sinks; the events below find no one to hand them to.
public class NativeInstance {

    // A group of video sources (its semantics, e.g. "SIM", and the ssrcs) as the engine takes it.
    public static class SsrcGroup {
    }

    public interface StateListener {
        void onStateUpdated(int state, boolean inTransition);
    }

    private StateListener stateListener;
    private boolean micMuted;
    private int videoState;
    private boolean stopped;

    public static NativeInstance make(boolean isGroup) {
        return new NativeInstance();
    }

    public static void applyFlags(NativeInstance instance, boolean first, boolean second) {
    }

    public static void onAudioLevels(NativeInstance instance, int[] uids, float[] levels, boolean[] voice) {
    }

    public static void handleStringEvent(NativeInstance instance, int kind, String value) {
    }

    public void addIncomingVideoOutput(int quality, String endpoint, SsrcGroup[] groups, Object sink, long peerId) {
    }

    public void onRequestTimeComplete(long taskPtr, long timestamp) {
    }

    public void setOnStateUpdatedListener(StateListener listener) {
        stateListener = listener;
    }

    // Starts the connection; with no network underneath, it is established at once.
    public void start() {
        if (!stopped && stateListener != null) {
            stateListener.onStateUpdated(Instance.STATE_ESTABLISHED, false);
        }
    }

    public void setMuteMicrophone(boolean muted) {
        micMuted = muted;
    }

    public boolean isMicMuted() {
        return micMuted;
    }

    public void setVideoState(int state) {
        videoState = state;
    }

    public int getVideoState() {
        return videoState;
    }

    // A sink for a participant's video: accepted while the call runs, but no frame ever arrives.
    public boolean addRemoteSink(String endpoint, VideoSink sink) {
        return !stopped && endpoint != null;
    }

    public void removeRemoteSink(String endpoint, VideoSink sink) {
    }

    public void stop() {
        stopped = true;
        stateListener = null;
    }
}
