package androidx.media3.session;

// Stand-in for media3 session's MediaLibraryService (androidx.media3:media3-session): its library params type.
public class MediaLibraryService {

    public static final class LibraryParams {
    }
}
