package com.google.android.exoplayer2.offline;

// Stand-in for ExoPlayer 2's DownloadIndex (com.google.android.exoplayer:exoplayer-core): the stored
// download states by id.
public interface DownloadIndex {
    DownloadState getDownloadState(String id);

    void putDownloadState(DownloadState downloadState);
}
