package androidx.media3.common;

import android.net.Uri;

// Stand-in for media3's MediaMetadata (androidx.media3:media3-common): the artwork fields.
public class MediaMetadata {
    public byte[] artworkData;
    public Uri artworkUri;
}
