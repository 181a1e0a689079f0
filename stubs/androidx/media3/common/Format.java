package androidx.media3.common;

// Stand-in for media3's Format (androidx.media3:media3-common): the bitrate that track order reads.
public class Format {
    public int bitrate = -1;
}
