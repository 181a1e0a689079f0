/*
 * MediaPlayer.OnPreparedListener without state that passes every prepared player straight to
 * VoIPPreNotificationService.onPlayerPrepared.
 */
package org.telegram.messenger.voip;

import android.media.MediaPlayer;

public final class VoIPPreparedListener implements MediaPlayer.OnPreparedListener {
    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        VoIPPreNotificationService.onPlayerPrepared(mediaPlayer);
    }
}
