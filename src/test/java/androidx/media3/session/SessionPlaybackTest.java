package androidx.media3.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;
import org.telegram.messenger.MediaController;
import org.telegram.messenger.MediaControllerRecorderListener;
import org.telegram.messenger.RecorderCallbacks;
import org.telegram.utils.recorder.audio.AudioRecordingSession;
import org.telegram.utils.recorder.audio.RecorderCallbackTask;
import org.telegram.utils.recorder.audio.RecorderSettings;
import org.telegram.utils.recorder.audio.RecorderState;
import org.telegram.utils.recorder.audio.RecordingSegment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SessionPlaybackTest {
    private final List<String> heard = new ArrayList<>();
    private final int[] bytesOut = new int[1];
    /**
     * Counts every PCM byte written to an AudioTrack, checked after playback ends.
     */
    private final ShadowAudioTrack.OnAudioDataWrittenListener counter = (track, data, format) -> bytesOut[0] += data.length;

    @After
    public void tearDown() {
        // Removed so this static listener does not keep counting in later tests.
        ShadowAudioTrack.removeAudioDataListener(counter);
    }

    // A 16-bit mono PCM WAV of a 440 Hz tone.
    private static File writeWav(File dir, int sampleRate, int millis) throws IOException {
        // 8000 Hz for 400 ms gives 3200 frames, that is 6400 data bytes.
        int frames = sampleRate * millis / 1000;
        ByteBuffer b = ByteBuffer.allocate(44 + frames * 2).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts everything after its first 8 bytes: 36 header bytes plus the data.
        b.putInt(0x46464952).putInt(36 + frames * 2).putInt(0x45564157);
        // PCM format 1, one channel, byte rate sampleRate * 2, block align 2, 16 bits per sample.
        b.putInt(0x20746d66).putInt(16).putShort((short) 1).putShort((short) 1).putInt(sampleRate)
                .putInt(sampleRate * 2).putShort((short) 2).putShort((short) 16);
        b.putInt(0x61746164).putInt(frames * 2);
        for (int i = 0; i < frames; i++) {
            // Amplitude 8000 stays well inside the 16-bit range, so no sample clips.
            b.putShort((short) (Math.sin(2 * Math.PI * 440 * i / sampleRate) * 8000));
        }
        File f = new File(dir, "tone.wav");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(b.array());
        }
        return f;
    }

    private final Player.Listener listener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int state) {
            heard.add("state " + state);
        }

        @Override
        public void onIsPlayingChanged(boolean playing) {
            heard.add(playing ? "playing" : "stopped");
        }

        @Override
        public void onRepeatModeChanged(int mode) {
            heard.add("repeat " + mode);
        }

        @Override
        public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
            heard.add("seek " + newPosition.positionMs);
        }

        @Override
        public void onVolumeChanged(float volume) {
            // Volume is reported on the same step scale the assertions use.
            heard.add("volume " + Math.round(volume * PlayerWrapper.MAX_DEVICE_VOLUME));
        }
    };

    // The voice recorder's preview, the way a settled pause starts it (RecorderCallbackTask, then
    // DispatchRunnable), builds the player for its segment, here a WAV, with the recorder's own
    // PlayerListenerAdapter. The session's commands drive that player through its PlayerWrapper: a
    // controller's "play item 0" (SessionEventTask), the legacy volume keys (LegacyPlayerTask) and a
    // seek (e0_2). The WAV plays from there to its end through the AudioTrack; the recorder's listener
    // marks the preview active while it plays and, at the end, returns to the trim start and pauses.
    @Test
    public void sessionPlaysWavThroughRecorderPreviewPlayer() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        ShadowAudioTrack.addAudioDataListener(counter);
        File wav = writeWav(context.getCacheDir(), 8000, 400);
        RecorderSettings settings = new RecorderSettings(context);
        settings.primaryListener = new RecorderCallbacks(new MediaControllerRecorderListener(MediaController.getInstance()));
        AudioRecordingSession recorder = new AudioRecordingSession(settings);
        RecordingSegment segment = new RecordingSegment(1, wav);
        recorder.currentOutput = segment;
        // PAUSING with an output set is the state from which the callback task starts the preview.
        recorder.state = RecorderState.PAUSING;
        recorder.trimStart = 50;
        recorder.trimEnd = 400;
        new RecorderCallbackTask(recorder, segment).run();
        // Runs the tasks the callback posted to the main looper, including building the player.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RecorderState.PREVIEWING, recorder.state);
        Player player = recorder.player;
        assertEquals(Player.STATE_READY, player.getPlaybackState());
        // Duration matches the 400 ms written into the WAV.
        assertEquals(400, player.getDuration());

        PlayerWrapper session = new PlayerWrapper(player);
        new SessionEventTask(0, 0).accept(session);           // default mode: play item 0
        new LegacyPlayerTask(-1, 0, 0, session).run();        // mode 0: one step down
        assertEquals(14, Math.round(player.getVolume() * PlayerWrapper.MAX_DEVICE_VOLUME));
        new LegacyPlayerTask(20, 0, 1, session).run();        // other modes: set, clamped to 15
        assertEquals(15, Math.round(player.getVolume() * PlayerWrapper.MAX_DEVICE_VOLUME));
        new e0_2(0, 100L, null).run(session, new MediaSession.ControllerInfo()); // seek to 100 ms of item 0
        assertEquals(100, player.getCurrentPosition());
        assertTrue(recorder.previewActive);

        // Halfway through the remaining 300 ms, playback must still be running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(player.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // From 100 ms to 400 ms: 300 ms of 8 frames per ms at 2 bytes each, 4800 bytes.
        assertEquals(300 * 8 * 2, bytesOut[0]);
        assertFalse(player.isPlaying());
        assertFalse(player.getPlayWhenReady());
        // At the end the recorder's listener returned to trimStart 50 rather than the file start.
        assertEquals(50, player.getCurrentPosition());
        assertFalse(recorder.previewActive);
        // Releases the player and executors so they don't outlive the test.
        recorder.stopPlayer();
        recorder.shutdownExecutors();
    }

    // A session's change reaches a connected controller (run) and a controller's own listeners
    // (invoke) with the same value; SessionEventTask's run picks the callback by its mode.
    @Test
    public void sessionChangesReachControllersAndListeners() {
        List<String> cb = new ArrayList<>();
        MediaSession.ControllerCb controller = new MediaSession.ControllerCb() {
            @Override
            public void onAudioAttributesChanged(int seq, AudioAttributes a) {
                cb.add(seq + " audio");
            }

            @Override
            public void onTrackSelectionParametersChanged(int seq, TrackSelectionParameters p) {
                cb.add(seq + " tracks");
            }

            @Override
            public void onRepeatModeChanged(int seq, int mode) {
                cb.add(seq + " repeat " + mode);
            }

            @Override
            public void onPlaybackStateChanged(int seq, int state) {
                cb.add(seq + " state " + state);
            }

            @Override
            public void onAudioSessionIdChanged(int seq, int id) {
                cb.add(seq + " session " + id);
            }
        };
        AudioAttributes attributes = new AudioAttributes();
        TrackSelectionParameters tracks = new TrackSelectionParameters();
        AudioAttributes[] seenAudio = new AudioAttributes[1];
        TrackSelectionParameters[] seenTracks = new TrackSelectionParameters[1];
        Player.Listener l = new Player.Listener() {
            @Override
            public void onAudioAttributesChanged(AudioAttributes a) {
                seenAudio[0] = a;
            }

            @Override
            public void onTrackSelectionParametersChanged(TrackSelectionParameters p) {
                seenTracks[0] = p;
            }
        };
        // run delivers to a controller with a sequence number; invoke delivers to a
        // Player.Listener.
        new g_2(attributes).run(controller, 1);
        new g_2(attributes).invoke(l);
        new f(tracks).run(controller, 2);
        new f(tracks).invoke(l);
        // Modes seen here: 1 reports a repeat mode, 2 a playback state, 6 an audio session id.
        new SessionEventTask(1, 1).run(controller, 3);
        new SessionEventTask(3, 2).run(controller, 4);
        new SessionEventTask(7, 6).run(controller, 5);
        // As the assertion below shows, invoke reports the value to the listener as a repeat mode.
        new SessionEventTask(9, 6).invoke(listener);
        assertSame(attributes, seenAudio[0]);
        assertSame(tracks, seenTracks[0]);
        assertEquals(List.of("1 audio", "2 tracks", "3 repeat 1", "4 state 3", "5 session 7"), cb);
        assertEquals(List.of("repeat 9"), heard);
        // The notification id is the task's first argument, even for a null argument.
        assertEquals(42, new SessionEventTask(42, 0).getNotificationId(null));
    }
}
