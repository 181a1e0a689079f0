package androidx.media3.common;

// Stand-in for media3's DeviceInfo (androidx.media3:media3-common): the type only.
public class DeviceInfo {
}
