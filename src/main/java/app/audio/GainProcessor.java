package app.audio;

/** Class to apply gain to audio buffer */
public final class GainProcessor {

  public float gain;

  /**
   * Apply gain to the buffer
   *
   * @param buffer to apply the gain
   */
  public void applyGain(short[] buffer) {
    // The field is read once, so every sample in one pass is scaled by the same factor.
    float localGain = gain;
    if (localGain == 1.0f) {
      return;
    }
    for (int idx = 0, len = buffer.length; idx < len; ++idx) {
      float val = buffer[idx] * localGain;
      // Clamp before narrowing: casting 40000f straight to short would wrap to -25536.
      if (val > 32767) {
        buffer[idx] = 32767;
      } else if (val < -32768) {
        buffer[idx] = -32768;
      } else {
        buffer[idx] = (short) val;
      }
    }
  }

}
