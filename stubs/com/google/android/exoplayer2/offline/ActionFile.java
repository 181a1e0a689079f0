package com.google.android.exoplayer2.offline;

import java.io.IOException;

// Stand-in for ExoPlayer 2's ActionFile (com.google.android.exoplayer:exoplayer-core): the file of
// queued actions; this build writes none, so it holds no actions.
public final class ActionFile {

    public DownloadAction[] load() throws IOException {
        return new DownloadAction[0];
    }
}
