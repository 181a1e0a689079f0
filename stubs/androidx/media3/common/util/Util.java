package androidx.media3.common.util;

// Stand-in for media3's Util (androidx.media3:media3-common): the thread factories of its executors
// (short names d and e), each a thread of the given name, and the AudioTrack channel mask of a count.
public final class Util {

    public static Thread d(String name, Runnable runnable) {
        return new Thread(runnable, name);
    }

    public static Thread e(String name, Runnable runnable) {
        return new Thread(runnable, name);
    }

    public static int getAudioTrackChannelConfig(int channelCount) {
        switch (channelCount) {
            case 1:
                return android.media.AudioFormat.CHANNEL_OUT_MONO;
            case 2:
                return android.media.AudioFormat.CHANNEL_OUT_STEREO;
            case 3:
                return android.media.AudioFormat.CHANNEL_OUT_STEREO | android.media.AudioFormat.CHANNEL_OUT_FRONT_CENTER;
            case 4:
                return android.media.AudioFormat.CHANNEL_OUT_QUAD;
            case 5:
                return android.media.AudioFormat.CHANNEL_OUT_QUAD | android.media.AudioFormat.CHANNEL_OUT_FRONT_CENTER;
            case 6:
                return android.media.AudioFormat.CHANNEL_OUT_5POINT1;
            case 8:
                return android.media.AudioFormat.CHANNEL_OUT_7POINT1_SURROUND;
            // Seven channels give CHANNEL_INVALID here, unlike media3, which maps them to 5.1 plus
            // back centre.
            default:
                return android.media.AudioFormat.CHANNEL_INVALID;
        }
    }

    // Hands the outcome of future on to the settable future target (short name b).
    public static void b(com.google.common.util.concurrent.k0_2 target, com.google.common.util.concurrent.ListenableFuture future) {
        target.setFuture(future);
    }
}
