/*
 * Lets a CaptureListener fold longs, booleans as 1 or 0, and float bit patterns into one running
 * hash; BlurRenderer resets hash and invalid before each region and reads both afterward.
 */
package app.blur;

import org.telegram.messenger.MediaDataController;

import capture.CaptureKey;

public final class HashAccumulator implements CaptureKey {

  public long hash;
  public boolean invalid;

  @Override
  public void mixLong (long value) {
    hash = MediaDataController.calcHash(hash, value);
  }

  @Override
  public void mixBoolean (boolean value) {
    mixLong(value ? 1 : 0);
  }

  @Override
  public void mixFloat (float value) {
    mixLong(Float.floatToIntBits(value));
  }
}
