package org.telegram.messenger;

import android.content.Context;
import android.media.AudioManager;

import org.telegram.tgnet.TLRPC;

import java.util.ArrayList;

/**
 * The media controller: the voice-recording state that the recorder reports to. The full
 * program's players and chat sending are not in the tree; these are the members that its files
 * use.
 */
public class MediaController {

    private static volatile MediaController instance;

    /** A photo or video picked or made on this device, with what the editors added to it. */
    public static class PhotoEntry {
        public int bucketId;
        public int imageId;
        public long dateTaken;
        public String path;
        public int orientation;
        public boolean isVideo;
        public int width;
        public int height;
        public long size;
        public String caption;
        public boolean asSticker;
        public ArrayList<TLRPC.Document> masks;
        public String thumbPath;
        public String paintThumbPath;
        public String paintPath;
        public String fullPaintPath;
        public ArrayList<VideoEditedInfo.MediaEntity> mediaEntities;
        public int lcm;

        public PhotoEntry(int bucketId, int imageId, long dateTaken, String path, int orientation, boolean isVideo, int width, int height, long size) {
            this.bucketId = bucketId;
            this.imageId = imageId;
            this.dateTaken = dateTaken;
            this.path = path;
            this.orientation = orientation;
            this.isVideo = isVideo;
            this.width = width;
            this.height = height;
            this.size = size;
        }
    }

    public int recordingCurrentAccount;
    public int recordingGuid;
    public long recordStartTime;
    public long recordTimeCount;
    public boolean audioRecorderV2Stopping;
    public boolean hasRecordAudioFocus;

    public static MediaController getInstance() {
        // The volatile field is read once, then checked again under the lock, so only one instance
        // is made.
        MediaController local = instance;
        if (local == null) {
            synchronized (MediaController.class) {
                local = instance;
                if (local == null) {
                    instance = local = new MediaController();
                }
            }
        }
        return local;
    }

    public void requestRecordAudioFocus(boolean request) {
        AudioManager audioManager = (AudioManager) ApplicationLoader.applicationContext.getSystemService(Context.AUDIO_SERVICE);
        // Nothing happens when the focus already matches the request.
        if (audioManager == null || hasRecordAudioFocus == request) {
            return;
        }
        if (request) {
            // Transient focus on the voice-call stream. The flag is set only when it is granted,
            // so a refused request can be made again.
            hasRecordAudioFocus = audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        } else {
            // The flag is cleared whatever abandonAudioFocus returns.
            audioManager.abandonAudioFocus(null);
            hasRecordAudioFocus = false;
        }
    }

    public void onAudioRecorderV2Error(Exception error) {
        FileLog.e("voice recording failed", error);
        // A recording error ends the recording as not completed.
        finishAudioRecorderV2Lifecycle(false);
    }

    // Ends a voice recording: stops the timer and gives the audio focus back.
    public void finishAudioRecorderV2Lifecycle(boolean completed) {
        // Completed or not, the stopping flag and start time are reset before the focus is given
        // back.
        audioRecorderV2Stopping = false;
        recordStartTime = 0;
        requestRecordAudioFocus(false);
    }

    // Switches one of the app's own ads on or off (AdToggleTask's switch, run on the UI thread).
    public static void applyToggle(int adId, boolean enabled) {
        // The toggle is handed to the UI thread and runs there.
        AndroidUtilities.runOnUIThread(new org.telegram.advertisement.graph.AdToggleTask(enabled, adId));
    }
}
