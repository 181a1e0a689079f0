package com.google.android.exoplayer2.offline;

import android.net.Uri;

// Stand-in for ExoPlayer 2's DownloadState (com.google.android.exoplayer:exoplayer-core): a
// download's stored state.
public final class DownloadState {
    public static final int STATE_QUEUED = 0;
    public static final int STATE_STOPPED = 1;
    public static final int STATE_DOWNLOADING = 2;
    public static final int STATE_COMPLETED = 3;
    public static final int STATE_FAILED = 4;
    public static final int STATE_REMOVING = 5;
    public static final int STATE_RESTARTING = 7;

    public final String id;
    public final String type;
    public final Uri uri;
    public final String cacheKey;
    public final int state;
    public final float downloadPercentage;
    public final long downloadedBytes;
    public final long totalBytes;
    public final int failureReason;
    public final int stopFlags;
    public final long startTimeMs;
    public final long updateTimeMs;
    public final StreamKey[] streamKeys;
    public final byte[] customMetadata;

    public DownloadState(String id, String type, Uri uri, String cacheKey, int state, float downloadPercentage,
            long downloadedBytes, long totalBytes, int failureReason, int stopFlags, long startTimeMs,
            long updateTimeMs, StreamKey[] streamKeys, byte[] customMetadata) {
        this.id = id;
        this.type = type;
        this.uri = uri;
        this.cacheKey = cacheKey;
        this.state = state;
        this.downloadPercentage = downloadPercentage;
        this.downloadedBytes = downloadedBytes;
        this.totalBytes = totalBytes;
        this.failureReason = failureReason;
        this.stopFlags = stopFlags;
        this.startTimeMs = startTimeMs;
        this.updateTimeMs = updateTimeMs;
        this.streamKeys = streamKeys;
        this.customMetadata = customMetadata;
    }
}
