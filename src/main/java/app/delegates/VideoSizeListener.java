/*
 * Forwards MediaPlayer video size changes, with the player, width and height, to Ve.a when mode is
 * 0 or to hd.a otherwise. The untyped delegate is cast according to mode, so it must be a Ve or an
 * hd to match.
 */
package app.delegates;

import android.media.MediaPlayer;

import com.inmobi.media.Ve;
import com.inmobi.media.hd;

public final class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    public final int mode;
    public final Object delegate;

    public VideoSizeListener(Object obj, int mode) {
        this.mode = mode;
        this.delegate = obj;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
        switch (mode) {
            case 0: Ve.a((Ve) delegate, player, width, height); return;
            default: hd.a((hd) delegate, player, width, height);
        }
    }
}
