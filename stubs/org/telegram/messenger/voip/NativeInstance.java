package org.telegram.messenger.voip;

// Stand-in for the call engine's native side (the WebRTC-based library the calls run on), which
// this build does not carry: no call is ever set up, so no audio or video passes through here and
// the events below find no one to hand them to.
public class NativeInstance {

    // A group of video sources (its semantics, e.g. "SIM", and the ssrcs) as the engine takes it.
    public static class SsrcGroup {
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
}
