/*
 * Wraps library parameters in a Function that passes its input to a static method of the library
 * session and returns the result. Tag 0 treats the input as a media items result, and any other
 * tag treats it as a Throwable.
 */
package androidx.media3.session;

public final class d1_2 implements java.util.function.Function {
    // Selects the mapping that apply() performs.
    public final int a;
    public final MediaLibraryService.LibraryParams b;

    public d1_2(int type, MediaLibraryService.LibraryParams libraryParams) {
        this.a = type;
        this.b = libraryParams;
    }

    @Override // java.util.function.Function
    public final Object apply(Object input) {
        switch (this.a) {
            case 0:
                return MediaLibrarySessionImpl.S(this.b, (MediaSession.MediaItemsWithStartPosition) input);
            default:
                return MediaLibrarySessionImpl.R(this.b, (Throwable) input);
        }
    }
}
