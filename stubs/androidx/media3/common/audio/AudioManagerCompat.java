package androidx.media3.common.audio;

import android.content.Context;

import androidx.media3.common.util.ConditionVariable;

// Stand-in for media3's AudioManagerCompat (androidx.media3:media3-common): its short-named
// initialisation (a), which looks the AudioManager up and opens the condition the waiters block on.
public final class AudioManagerCompat {
    public static android.media.AudioManager audioManager;

    public static void a(Context context, ConditionVariable condition) {
        audioManager = (android.media.AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        condition.open();
    }
}
