package androidx.media3.exoplayer.video;

/**
 * Thrown when the output surface is not valid.
 */
public class SurfaceNotValidException extends IllegalArgumentException {
  /**
   * Wraps the underlying failure so callers can catch a surface problem as an
   * IllegalArgumentException.
   */
  public SurfaceNotValidException(Throwable cause) {
    super(cause);
  }
}
