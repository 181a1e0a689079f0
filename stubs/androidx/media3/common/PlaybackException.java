package androidx.media3.common;

// Stand-in for media3's PlaybackException (androidx.media3:media3-common): a message, a cause and
// media3's error code.
public class PlaybackException extends Exception {
    public static final int ERROR_CODE_IO_FILE_NOT_FOUND = 2005;
    public static final int ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED = 3003;
    public static final int ERROR_CODE_DECODING_FORMAT_UNSUPPORTED = 4003;

    public final int errorCode;

    public PlaybackException(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
