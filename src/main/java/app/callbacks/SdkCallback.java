/*
 * Adapts a Context into a Kotlin one-argument function. invoke casts its argument to String and
 * passes it with the context to InMobiSdk.b when mode is 0, or to InMobiSdk.a otherwise.
 */
package app.callbacks;

import android.content.Context;

import com.inmobi.sdk.InMobiSdk;

import kotlin.jvm.functions.Function1;

/** This class follows Callback pattern to invoke InMobi methods */
public final class SdkCallback implements Function1 {

  public final int mode;
  public final Context context;

  public SdkCallback(Context context, int mode) {
    this.mode = mode;
    this.context = context;
  }

  @Override
  public Object invoke(Object value) {
    switch (mode) {
      case 0:
        return InMobiSdk.b(context, (String) value);
      default:
        return InMobiSdk.a(context, (String) value);
    }
  }
}
