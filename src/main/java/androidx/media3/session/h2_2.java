/*
 * Sends a paged library request for a media id to the session stub, calling L1 for tag 0 and r1
 * for any other tag. Both paths pass the id, page, page size and params in the same order,
 * followed by the library session, the controller info and the sequence number.
 */
package androidx.media3.session;

public final class h2_2 implements MediaSessionStub.SessionTask {
    // Selects the callback that run() forwards to.
    public final int a;
    public final String b;
    public final int c;
    public final int d;
    public final MediaLibraryService.LibraryParams e;

    /**
     * Stores page and page size exactly as given, with no range check at this point.
     */
    public h2_2(String mediaId, int page, int pageSize, MediaLibraryService.LibraryParams libraryParams, int type) {
        this.a = type;
        this.b = mediaId;
        this.c = page;
        this.d = pageSize;
        this.e = libraryParams;
    }

    @Override // androidx.media3.session.MediaSessionStub.SessionTask
    public final Object run(MediaSessionImpl mediaSessionImpl, MediaSession.ControllerInfo controllerInfo, int seq) {
        switch (this.a) {
            case 0: {
                String mediaId = this.b;
                int page = this.c;
                int pageSize = this.d;
                MediaLibraryService.LibraryParams libraryParams = this.e;
                MediaLibrarySessionImpl mediaLibrarySessionImpl = (MediaLibrarySessionImpl) mediaSessionImpl;
                return MediaSessionStub.L1(mediaId, page, pageSize, libraryParams, mediaLibrarySessionImpl, controllerInfo, seq);
            }
            default: {
                String mediaId = this.b;
                int page = this.c;
                int pageSize = this.d;
                MediaLibraryService.LibraryParams libraryParams = this.e;
                MediaLibrarySessionImpl mediaLibrarySessionImpl = (MediaLibrarySessionImpl) mediaSessionImpl;
                return MediaSessionStub.r1(mediaId, page, pageSize, libraryParams, mediaLibrarySessionImpl, controllerInfo, seq);
            }
        }
    }
}
