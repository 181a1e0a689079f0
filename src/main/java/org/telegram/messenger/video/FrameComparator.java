package org.telegram.messenger.video;

import java.util.Comparator;

/**
 * Comparator for two element types chosen by mode; mixing types with the wrong mode fails with a
 * cast error.
 */
public final class FrameComparator implements Comparator {
    public final int mode;

    public FrameComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.mode) {
            case 0:
                return Track.compareSamples((Track.SamplePresentationTime) first, (Track.SamplePresentationTime) second);
            default:
                return VideoFramesRewinder.compareFrames((VideoFramesRewinder.Frame) first, (VideoFramesRewinder.Frame) second);
        }
    }
}
