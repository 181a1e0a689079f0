package androidx.media3.exoplayer.drm;

// Stand-in for media3's ExoMediaDrm (androidx.media3:media3-exoplayer): the provider type.
public interface ExoMediaDrm {

    interface Provider {
        ExoMediaDrm acquireExoMediaDrm(java.util.UUID uuid);
    }
}
