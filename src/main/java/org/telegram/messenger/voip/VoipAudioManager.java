package org.telegram.messenger.voip;

import android.media.AudioManager;

import org.telegram.messenger.ResponseCallback;

// Call audio routing over the platform AudioManager.
public class VoipAudioManager {

    // Routes call audio to the loudspeaker (true) or back to the earpiece (false).
    public static void applyFlag(AudioManager audioManager, boolean speakerOn) {
        // true routes call audio to the loudspeaker, false back to the earpiece.
        audioManager.setSpeakerphoneOn(speakerOn);
    }

    // Hands the two routing flags read on another thread to the waiting callback.
    public static void applyFlags(ResponseCallback callback, boolean first, boolean second) {
        // Runs the callback on the calling thread, with the flags in their given order.
        callback.run(first, second);
    }
}
