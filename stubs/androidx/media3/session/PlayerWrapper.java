package androidx.media3.session;

import androidx.media3.common.Player;

// Stand-in for media3 session's PlayerWrapper (androidx.media3:media3-session): the session's view of
// the player it was built with. The device volume (0 to 15) sets the wrapped player's volume.
public class PlayerWrapper {
    public static final int MAX_DEVICE_VOLUME = 15;

    private final Player player;
    private int deviceVolume = MAX_DEVICE_VOLUME;

    public PlayerWrapper(Player player) {
        this.player = player;
    }

    public Player getWrappedPlayer() {
        return player;
    }

    public int getDeviceVolume() {
        return deviceVolume;
    }

    /**
     * Clamps to 0-15 as player volume and ignores flags; media3 forwards to the player's device
     * volume.
     */
    public void setDeviceVolume(int volume, int flags) {
        deviceVolume = Math.max(0, Math.min(MAX_DEVICE_VOLUME, volume));
        player.setVolume(deviceVolume / (float) MAX_DEVICE_VOLUME);
    }

    public void setRepeatMode(int repeatMode) {
        player.setRepeatMode(repeatMode);
    }

    public void seekToDefaultPosition(int mediaItemIndex) {
        if (mediaItemIndex == 0) {
            player.seekTo(0);
        }
    }

    // The player holds one item: a seek to item 0 goes to the position, other items do not exist.
    public void seekTo(int mediaItemIndex, long positionMs) {
        if (mediaItemIndex == 0) {
            player.seekTo(positionMs);
        }
    }

    public void play() {
        player.play();
    }

    public void pause() {
        player.pause();
    }
}
