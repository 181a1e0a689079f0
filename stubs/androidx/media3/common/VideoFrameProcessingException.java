package androidx.media3.common;

// Stand-in for media3's VideoFrameProcessingException (androidx.media3:media3-common): an error of the video frame processor.
public class VideoFrameProcessingException extends Exception {

    public VideoFrameProcessingException(String message) {
        super(message);
    }
}
