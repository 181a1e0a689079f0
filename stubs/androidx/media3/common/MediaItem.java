package androidx.media3.common;

import android.net.Uri;

// Stand-in for media3's MediaItem (androidx.media3:media3-common): an item made from a URI.
public final class MediaItem {
    public final String mediaId;
    public final Uri uri;

    private MediaItem(String mediaId, Uri uri) {
        this.mediaId = mediaId;
        this.uri = uri;
    }

    public static MediaItem fromUri(String uri) {
        return fromUri(Uri.parse(uri));
    }

    public static MediaItem fromUri(Uri uri) {
        // mediaId is the URI here; media3 leaves it empty.
        return new MediaItem(uri.toString(), uri);
    }
}
