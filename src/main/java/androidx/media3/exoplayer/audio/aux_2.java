/*
 * ListenerSet event that turns an int kind into one callback: kinds 2 to 5 call onUnderrun,
 * onReleased and the two offload callbacks on an AudioOutput.Listener. The two static helpers are
 * plain casts to the platform audio types.
 */
package androidx.media3.exoplayer.audio;

import android.media.AudioDescriptor;
import android.media.AudioProfile;

import androidx.media3.common.util.ListenerSet;

/** Listener event whose callback is selected by {@link #a}. */
public final class aux_2 implements ListenerSet.Event {
  public final int a;

  public aux_2(int kind) {
    a = kind;
  }

  public static AudioDescriptor a(Object value) {
    return (AudioDescriptor) value;
  }

  public static AudioProfile b(Object value) {
    return (AudioProfile) value;
  }

  @Override
  public void invoke(Object listener) {
    switch (a) {
      case 2:
        ((AudioOutput.Listener) listener).onUnderrun();
        break;
      case 3:
        ((AudioOutput.Listener) listener).onReleased();
        break;
      case 4:
        ((AudioOutput.Listener) listener).onOffloadDataRequest();
        break;
      case 5:
        ((AudioOutput.Listener) listener).onOffloadPresentationEnded();
        break;
      // Any other kind, such as 0, 1 or 6, lands here and needs an AudioOutputProvider.Listener,
      // or the cast throws.
      default:
        ((AudioOutputProvider.Listener) listener).onFormatSupportChanged();
        break;
    }
  }
}
