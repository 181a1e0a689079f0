package com.google.android.exoplayer2.offline;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

// Stand-in for ExoPlayer 2's DownloadAction (com.google.android.exoplayer:exoplayer-core): a download
// or remove request for one piece of media.
public final class DownloadAction {
    public final String id;
    public final String type;
    public final Uri uri;
    public final boolean isRemoveAction;
    public final List<StreamKey> keys;
    public final String customCacheKey;
    public final byte[] data;

    private DownloadAction(String type, Uri uri, boolean isRemoveAction, List<StreamKey> keys, String customCacheKey, byte[] data) {
        this.id = customCacheKey != null ? customCacheKey : uri.toString();
        this.type = type;
        this.uri = uri;
        this.isRemoveAction = isRemoveAction;
        this.keys = Collections.unmodifiableList(keys);
        this.customCacheKey = customCacheKey;
        this.data = data != null ? data : new byte[0];
    }

    public static DownloadAction createDownloadAction(String type, Uri uri, List<StreamKey> keys, String customCacheKey, byte[] data) {
        return new DownloadAction(type, uri, false, keys, customCacheKey, data);
    }

    public static DownloadAction createRemoveAction(String type, Uri uri, String customCacheKey) {
        return new DownloadAction(type, uri, true, Collections.emptyList(), customCacheKey, null);
    }

    // Whether both actions are for the same media: the same id.
    public boolean isSameMedia(DownloadAction other) {
        return id.equals(other.id);
    }
}
