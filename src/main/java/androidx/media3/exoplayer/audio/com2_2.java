/*
 * Static no-op hook taking an AudioOutputProvider and a Clock; calling it changes nothing.
 */
package androidx.media3.exoplayer.audio;

import androidx.media3.common.util.Clock;

public abstract class com2_2 {

  /** Default implementation; does nothing. */
  public static void a(AudioOutputProvider audioOutputProvider, Clock clock) {}
}
