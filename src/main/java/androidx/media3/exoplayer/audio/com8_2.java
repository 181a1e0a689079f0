/*
 * Deferred runnable that passes an Exception to the event dispatcher: kind 0 calls
 * EventDispatcher.h and every other kind calls l, both with the stored dispatcher and error.
 */
package androidx.media3.exoplayer.audio;

public final class com8_2 implements Runnable {
  public final int a;
  public final AudioRendererEventListener.EventDispatcher b;
  public final Exception c;

  public com8_2(AudioRendererEventListener.EventDispatcher dispatcher, Exception error, int kind) {
    a = kind;
    b = dispatcher;
    c = error;
  }

  @Override
  public final void run() {
    switch (a) {
      case 0:
        AudioRendererEventListener.EventDispatcher.h(b, c);
        break;
      default:
        AudioRendererEventListener.EventDispatcher.l(b, c);
        break;
    }
  }
}
