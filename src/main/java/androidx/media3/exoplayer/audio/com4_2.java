/*
 * Deferred runnable that forwards DecoderCounters to the audio event dispatcher: kind 0 calls
 * EventDispatcher.c and any other value calls d, each with the dispatcher and counters captured at
 * construction.
 */
package androidx.media3.exoplayer.audio;

import androidx.media3.exoplayer.DecoderCounters;

public final class com4_2 implements Runnable {
  public final int a;
  public final AudioRendererEventListener.EventDispatcher b;
  public final DecoderCounters c;

  public com4_2(
      AudioRendererEventListener.EventDispatcher dispatcher, DecoderCounters counters, int kind) {
    a = kind;
    b = dispatcher;
    c = counters;
  }

  @Override
  public final void run() {
    switch (a) {
      case 0:
        AudioRendererEventListener.EventDispatcher.c(b, c);
        break;
      default:
        AudioRendererEventListener.EventDispatcher.d(b, c);
        break;
    }
  }
}
