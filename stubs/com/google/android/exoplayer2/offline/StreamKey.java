package com.google.android.exoplayer2.offline;

// Stand-in for ExoPlayer 2's StreamKey (com.google.android.exoplayer:exoplayer-core): a period, group
// and track index, equal by value.
public final class StreamKey {
    /**
     * Not Comparable here; ExoPlayer's StreamKey orders by period, group, then track.
     */
    public final int periodIndex;
    public final int groupIndex;
    public final int trackIndex;

    public StreamKey(int periodIndex, int groupIndex, int trackIndex) {
        this.periodIndex = periodIndex;
        this.groupIndex = groupIndex;
        this.trackIndex = trackIndex;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof StreamKey)) {
            return false;
        }
        StreamKey k = (StreamKey) o;
        return periodIndex == k.periodIndex && groupIndex == k.groupIndex && trackIndex == k.trackIndex;
    }

    @Override
    public int hashCode() {
        return (periodIndex * 31 + groupIndex) * 31 + trackIndex;
    }
}
