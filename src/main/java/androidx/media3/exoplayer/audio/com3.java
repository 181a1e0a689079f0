/*
 * Fourteen static methods, a to n, each take an AudioRendererEventListener first and then one
 * callback's arguments, and each has an empty body.
 */
package androidx.media3.exoplayer.audio;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.CodecParameters;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.DecoderReuseEvaluation;

/** Default implementations of {@link AudioRendererEventListener} callbacks; all do nothing. */
public abstract class com3 {

  /**
   * No body reads its arguments, so a null listener or null value passed to any of these methods
   * has no effect and throws nothing.
   */
  public static void a(AudioRendererEventListener listener, Exception audioSinkError) {}

  public static void b(AudioRendererEventListener listener, CodecParameters codecParameters) {}

  public static void c(
      AudioRendererEventListener listener,
      String decoderName,
      long initializedTimestampMs,
      long initializationDurationMs) {}

  public static void d(AudioRendererEventListener listener, String decoderName) {}

  /**
   * e and f share one signature, so a caller can only choose between them by name; both drop the
   * counters.
   */
  public static void e(AudioRendererEventListener listener, DecoderCounters decoderCounters) {}

  public static void f(AudioRendererEventListener listener, DecoderCounters decoderCounters) {}

  public static void g(
      AudioRendererEventListener listener,
      Format format,
      DecoderReuseEvaluation decoderReuseEvaluation) {}

  public static void h(AudioRendererEventListener listener, long playoutStartSystemTimeMs) {}

  public static void i(AudioRendererEventListener listener, int audioSessionId) {}

  public static void j(AudioRendererEventListener listener, Exception audioCodecError) {}

  /**
   * k and l also share one signature and both ignore the track config.
   */
  public static void k(
      AudioRendererEventListener listener, AudioSink.AudioTrackConfig audioTrackConfig) {}

  public static void l(
      AudioRendererEventListener listener, AudioSink.AudioTrackConfig audioTrackConfig) {}

  /**
   * The buffer size and the two millisecond values are dropped whatever they hold, zero or
   * negative included.
   */
  public static void m(
      AudioRendererEventListener listener,
      int bufferSize,
      long bufferSizeMs,
      long elapsedSinceLastFeedMs) {}

  public static void n(AudioRendererEventListener listener, boolean skipSilenceEnabled) {}
}
