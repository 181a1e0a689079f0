package androidx.media3.common.text;

// Stand-in for media3's CueGroup (androidx.media3:media3-common): the type only.
public class CueGroup {
}
