package org.telegram.messenger;

/**
 * The media controller's side of a recording session.
 */
public final class MediaControllerRecorderListener implements RecorderListener {
    public final MediaController mediaController;

    public MediaControllerRecorderListener(MediaController mediaController) {
        this.mediaController = mediaController;
    }

    @Override
    public void onActiveState() {
        // When the recorder becomes active, the media controller asks for audio focus for
        // recording.
        mediaController.requestRecordAudioFocus(true);
    }
}
