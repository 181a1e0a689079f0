/*
 * Creates one shared default for ScoreBase from a GainProcessor whose gain is set to 0.5. The gain
 * is set only after checking that 0.5 lies in [0, 1].
 */
package app.audio;

import com.google.android.gms.common.internal.Preconditions;

import app.label.ScoreBase;

/** Default instance with a confidence threshold of 0.5 */
public final class DetectorDefaults extends ScoreBase {

  public static final DetectorDefaults DEFAULT_DETECTOR;

  static {
    GainProcessor processor = new GainProcessor();
    // This value is overwritten below once the range check passes. If checkArgument threw here,
    // the static initializer would fail and the class could not be used.
    processor.gain = -1.0F;
    int lowerCheck = Float.compare(0.5F, 0.0F);
    boolean ok = false;
    if (lowerCheck >= 0 && Float.compare(0.5F, 1.0F) <= 0) {
      ok = true;
    }
    Preconditions.checkArgument(ok, "Confidence Threshold should be in range [0.0f, 1.0f].");
    processor.gain = 0.5F;
    DEFAULT_DETECTOR = new DetectorDefaults(processor);
  }

  public DetectorDefaults(GainProcessor builder) {
    super(builder);
  }
}
