package capture;

/**
 * Marker type for keys passed to captureCalculateHash.
 */
public interface CaptureKey {
}
