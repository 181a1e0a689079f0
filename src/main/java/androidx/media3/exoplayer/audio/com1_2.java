package androidx.media3.exoplayer.audio;

import androidx.media3.exoplayer.analytics.PlayerId;

/**
 * Static default bodies for interface methods that take the instance as their first argument.
 */
public abstract class com1_2 {
  /** Returns whether the new output config equals the old one. */
  public static boolean a(
      AudioOutput audioOutput,
      AudioOutputProvider.OutputConfig oldOutputConfig,
      AudioOutputProvider.FormatConfig newFormatConfig,
      AudioOutputProvider.OutputConfig newOutputConfig) {
    // Only the output configs are compared; the instance and the format config are not read.
    return newOutputConfig.equals(oldOutputConfig);
  }

  /** Default implementation; does nothing. */
  public static void b(AudioOutput audioOutput, PlayerId playerId) {}
}
