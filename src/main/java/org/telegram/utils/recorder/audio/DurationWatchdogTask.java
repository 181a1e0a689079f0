/*
 * Two timer steps for an AudioRecordingSession. Kind 0 pauses a recording that has reached its
 * maximum duration. Any other kind keeps preview playback inside the trim range and reschedules
 * itself on the main handler.
 */
package org.telegram.utils.recorder.audio;

import androidx.media3.common.Player;

public final class DurationWatchdogTask implements Runnable {
    public final AudioRecordingSession session;
    public final int kind;

    @Override
    public void run() {
        switch (kind) {
            case 0:
                // The released flag is set before pausing, so a second watchdog run does nothing.
                if (this.session.state == RecorderState.RECORDING && !this.session.released) {
                    this.session.released = true;
                    this.session.logger.logMessage("maximum duration reached: durationMs=" + this.session.getDurationMs());
                    this.session.pause();
                }
                break;
            default:
                if (this.session.state == RecorderState.PREVIEWING) {
                    Player player = this.session.player;
                    if (player != null && this.session.previewActive) {
                        long position = player.getCurrentPosition();
                        long trimStart = this.session.trimStart;
                        // Playback outside [trimStart, trimEnd) jumps back to trimStart; e.g. with
                        // trimStart 1000, trimEnd 5000 and position 5010, the player seeks to
                        // 1000.
                        if (position < trimStart || position >= this.session.trimEnd) {
                            this.session.player.seekTo(trimStart);
                        }
                        this.session.getDurationMs();
                        // Reschedules previewTask every 32 ms; the loop ends once the state leaves
                        // PREVIEWING, previewActive is false or the player is null.
                        this.session.mainHandler.postDelayed(this.session.previewTask, 32L);
                    }
                }
        }
    }

    public DurationWatchdogTask(AudioRecordingSession session, int kind) {
        this.session = session;
        this.kind = kind;
    }
}
