package androidx.media3.exoplayer;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

// Stand-in for media3's ExoPlayer (androidx.media3:media3-exoplayer): a player of PCM WAV files, and of
// the recorder stand-in's "PCMS" files that stand for its Opus ones (file:// or plain paths), that writes
// the samples to an AudioTrack in real time on the looper it was built on, with media3's states and
// listener calls. Other containers end in a player error.
public interface ExoPlayer extends Player {

    final class Builder {
        private final Context context;
        private Looper looper;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setLooper(Looper looper) {
            this.looper = looper;
            return this;
        }

        public ExoPlayer build() {
            Looper l = looper != null ? looper : (Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
            return new WavPlayer(l);
        }
    }

    final class WavPlayer implements ExoPlayer {
        private static final int CHUNK_MS = 50;

        private final Handler handler;
        private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
        private MediaItem mediaItem;
        private int state = STATE_IDLE;
        private boolean playWhenReady;
        private boolean playing;
        private float volume = 1f;
        private int repeatMode;
        private TrackSelectionParameters trackSelectionParameters = new TrackSelectionParameters();
        private final AudioAttributes audioAttributes = new AudioAttributes();
        private PlaybackException error;
        private byte[] pcm;
        private int sampleRate;
        private int channels;
        private int bytesPerFrame;
        private int offset;
        private AudioTrack track;
        private final Runnable feeder = this::feed;

        WavPlayer(Looper looper) {
            handler = new Handler(looper);
        }

        @Override
        public void addListener(Listener listener) {
            listeners.addIfAbsent(listener);
        }

        @Override
        public void removeListener(Listener listener) {
            listeners.remove(listener);
        }

        @Override
        public void setMediaItem(MediaItem item) {
            stopFeeding();
            mediaItem = item;
            pcm = null;
            offset = 0;
            // A new item drops the player to IDLE, so prepare must be called again; ExoPlayer
            // keeps a prepared player prepared and buffers the new item.
            setState(STATE_IDLE);
            for (Listener l : listeners) {
                l.onMediaItemTransition(item, MEDIA_ITEM_TRANSITION_REASON_PLAYLIST_CHANGED);
            }
        }

        @Override
        public MediaItem getCurrentMediaItem() {
            return mediaItem;
        }

        @Override
        public void prepare() {
            if (mediaItem == null || state != STATE_IDLE) {
                return;
            }
            setState(STATE_BUFFERING);
            // Loading runs on the calling thread, so listeners hear BUFFERING, then READY or the
            // error, before prepare returns; ExoPlayer loads on its playback thread and reports
            // later.
            try {
                load(mediaItem.uri);
            } catch (PlaybackException e) {
                error = e;
                setState(STATE_IDLE);
                for (Listener l : listeners) {
                    l.onPlayerErrorChanged(e);
                    l.onPlayerError(e);
                }
                return;
            }
            error = null;
            int channelMask = channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
            int minSize = AudioTrack.getMinBufferSize(sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT);
            track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT,
                    Math.max(minSize, bytesPerFrame * sampleRate / 10), AudioTrack.MODE_STREAM);
            track.setVolume(volume);
            setState(STATE_READY);
            updatePlaying();
        }

        private void load(Uri uri) throws PlaybackException {
            String path = "file".equals(uri.getScheme()) || uri.getScheme() == null ? uri.getPath() : null;
            if (path == null || !new File(path).isFile()) {
                throw new PlaybackException("Source not found: " + uri, null, PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND);
            }
            byte[] data;
            try (InputStream in = new FileInputStream(path)) {
                data = new byte[(int) new File(path).length()];
                int n = 0;
                while (n < data.length) {
                    int r = in.read(data, n, data.length - n);
                    if (r < 0) {
                        break;
                    }
                    n += r;
                }
            } catch (IOException e) {
                throw new PlaybackException("Source error", e, PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND);
            }
            ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
            if (data.length >= 8 && b.getInt(0) == 0x534d4350) { // "PCMS": the recorder stand-in's 16-bit mono file
                sampleRate = b.getInt(4);
                channels = 1;
                bytesPerFrame = 2;
                pcm = java.util.Arrays.copyOfRange(data, 8, 8 + ((data.length - 8) & ~1));
                return;
            }
            if (data.length < 12 || b.getInt(0) != 0x46464952 || b.getInt(8) != 0x45564157) {
                throw new PlaybackException("Not a WAV file", null, PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED);
            }
            int pos = 12;
            int format = 0;
            int bits = 0;
            while (pos + 8 <= data.length) {
                int id = b.getInt(pos);
                int size = b.getInt(pos + 4);
                int body = pos + 8;
                if (id == 0x20746d66) { // "fmt "
                    format = b.getShort(body) & 0xffff;
                    channels = b.getShort(body + 2);
                    sampleRate = b.getInt(body + 4);
                    bits = b.getShort(body + 14);
                } else if (id == 0x61746164) { // "data"
                    if (format != 1 || bits != 16 || channels < 1 || channels > 2) {
                        throw new PlaybackException("Only 16-bit PCM", null, PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED);
                    }
                    int len = Math.min(size, data.length - body);
                    pcm = new byte[len];
                    System.arraycopy(data, body, pcm, 0, len);
                    bytesPerFrame = channels * 2;
                    return;
                }
                pos = body + size + (size & 1);
            }
            throw new PlaybackException("No audio data", null, PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED);
        }

        private void setState(int newState) {
            if (state == newState) {
                return;
            }
            state = newState;
            for (Listener l : listeners) {
                l.onPlaybackStateChanged(newState);
            }
        }

        private void updatePlaying() {
            boolean now = playWhenReady && state == STATE_READY;
            if (now == playing) {
                return;
            }
            playing = now;
            if (now) {
                track.play();
                handler.post(feeder);
            } else {
                stopFeeding();
            }
            for (Listener l : listeners) {
                l.onIsPlayingChanged(now);
            }
        }

        private void stopFeeding() {
            handler.removeCallbacks(feeder);
            if (track != null && track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                track.pause();
            }
        }

        private void feed() {
            if (!playing || pcm == null) {
                return;
            }
            // Samples go out in 50 ms chunks on the looper's thread. For example, 48000 Hz stereo
            // gives 48000 * 50 / 1000 * 4 = 9600 bytes, with the next chunk posted 50 ms later.
            int chunk = sampleRate * CHUNK_MS / 1000 * bytesPerFrame;
            int n = Math.min(chunk, pcm.length - offset);
            if (n > 0) {
                track.write(pcm, offset, n);
                offset += n;
            }
            if (offset >= pcm.length) {
                playing = false;
                track.stop();
                for (Listener l : listeners) {
                    l.onIsPlayingChanged(false);
                }
                setState(STATE_ENDED);
                return;
            }
            handler.postDelayed(feeder, (long) n / bytesPerFrame * 1000 / sampleRate);
        }

        @Override
        public void play() {
            setPlayWhenReady(true);
        }

        @Override
        public void pause() {
            setPlayWhenReady(false);
        }

        @Override
        public void setPlayWhenReady(boolean value) {
            if (playWhenReady == value) {
                return;
            }
            playWhenReady = value;
            for (Listener l : listeners) {
                l.onPlayWhenReadyChanged(value, PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST);
            }
            updatePlaying();
        }

        @Override
        public boolean getPlayWhenReady() {
            return playWhenReady;
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public int getPlaybackState() {
            return state;
        }

        @Override
        public void seekTo(long positionMs) {
            if (pcm == null) {
                return;
            }
            PositionInfo old = new PositionInfo(getCurrentPosition());
            long frame = Math.max(0, positionMs) * sampleRate / 1000;
            offset = (int) Math.min(pcm.length, frame * bytesPerFrame);
            PositionInfo now = new PositionInfo(getCurrentPosition());
            for (Listener l : listeners) {
                l.onPositionDiscontinuity(old, now, DISCONTINUITY_REASON_SEEK);
            }
            if (state == STATE_ENDED && offset < pcm.length) {
                setState(STATE_READY);
                updatePlaying();
            }
        }

        @Override
        public long getCurrentPosition() {
            return pcm == null ? 0 : (long) offset / bytesPerFrame * 1000 / sampleRate;
        }

        @Override
        public long getDuration() {
            return pcm == null ? -9223372036854775807L : (long) pcm.length / bytesPerFrame * 1000 / sampleRate;
        }

        @Override
        public void setVolume(float value) {
            volume = Math.max(0f, Math.min(1f, value));
            if (track != null) {
                track.setVolume(volume);
            }
            for (Listener l : listeners) {
                l.onVolumeChanged(volume);
            }
        }

        @Override
        public float getVolume() {
            return volume;
        }

        @Override
        public void setRepeatMode(int value) {
            // The mode is stored and reported but never applied, so playback ends at the last
            // sample even with repeat on, unlike ExoPlayer.
            repeatMode = value;
            for (Listener l : listeners) {
                l.onRepeatModeChanged(value);
            }
        }

        @Override
        public int getRepeatMode() {
            return repeatMode;
        }

        @Override
        public void setTrackSelectionParameters(TrackSelectionParameters parameters) {
            trackSelectionParameters = parameters;
            for (Listener l : listeners) {
                l.onTrackSelectionParametersChanged(parameters);
            }
        }

        @Override
        public TrackSelectionParameters getTrackSelectionParameters() {
            return trackSelectionParameters;
        }

        @Override
        public AudioAttributes getAudioAttributes() {
            return audioAttributes;
        }

        @Override
        public PlaybackException getPlayerError() {
            return error;
        }

        @Override
        public void stop() {
            // playWhenReady is cleared without onPlayWhenReadyChanged; ExoPlayer's stop leaves it
            // as it was.
            playWhenReady = false;
            updatePlaying();
            setState(STATE_IDLE);
        }

        @Override
        public void release() {
            stopFeeding();
            playing = false;
            if (track != null) {
                track.release();
                track = null;
            }
            listeners.clear();
        }
    }
}
