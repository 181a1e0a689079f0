/*
 * Default ExoMediaDrm bodies: listing session ids and restoring keys throw
 * UnsupportedOperationException, while providing a key response with a PlayerId is ignored.
 */
package androidx.media3.exoplayer.drm;

import androidx.media3.exoplayer.analytics.PlayerId;

import java.util.List;

public abstract class ExoMediaDrmStubs {
    public static List getSessionIds(ExoMediaDrm drm) {
        throw new UnsupportedOperationException();
    }

    public static void provideKeyResponse(ExoMediaDrm drm, byte[] bArr, PlayerId playerId) {
    }

    public static void restoreKeys(ExoMediaDrm drm, byte[] bArr) {
        throw new UnsupportedOperationException();
    }
}
