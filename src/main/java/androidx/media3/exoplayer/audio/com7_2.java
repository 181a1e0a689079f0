/*
 * Deferred runnable that hands an audio track config to the event dispatcher: kind 0 calls
 * EventDispatcher.j and any other kind calls g, each with the dispatcher and config given at
 * construction.
 */
package androidx.media3.exoplayer.audio;

public final class com7_2 implements Runnable {
  public final int a;
  public final AudioRendererEventListener.EventDispatcher b;
  public final AudioSink.AudioTrackConfig c;

  public com7_2(AudioRendererEventListener.EventDispatcher dispatcher, AudioSink.AudioTrackConfig config, int kind) {
    a = kind;
    b = dispatcher;
    c = config;
  }

  @Override
  public final void run() {
    switch (a) {
      case 0:
        AudioRendererEventListener.EventDispatcher.j(b, c);
        break;
      default:
        AudioRendererEventListener.EventDispatcher.g(b, c);
        break;
    }
  }
}
