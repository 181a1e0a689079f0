/*
 * Deferred runnable holding one target: kind 0 calls AudioCapabilitiesReceiver.a on it, kind 1
 * calls AudioTrackAudioOutput.b with it as a ListenerSet, and any other kind calls
 * DefaultAudioSink.b.
 */
package androidx.media3.exoplayer.audio;

import androidx.media3.common.util.ListenerSet;

public final class con_2 implements Runnable {
  public final int a;
  public final Object b;

  public con_2(Object target, int kind) {
    a = kind;
    b = target;
  }

  @Override
  public final void run() {
    switch (a) {
      case 0:
        AudioCapabilitiesReceiver.a((AudioCapabilitiesReceiver) b);
        break;
      case 1:
        AudioTrackAudioOutput.b((ListenerSet) b);
        break;
      default:
        DefaultAudioSink.b((DefaultAudioSink) b);
        break;
    }
  }
}
