// Stand-in for kotlinx-coroutines-android's main dispatcher (Dispatchers.Main, under the tree's name
// dispatch.MainDispatcher): it runs work on the main looper.
package dispatch;

import android.os.Handler;
import android.os.Looper;

public final class MainDispatcher {
    public static final MainDispatcher instance = new MainDispatcher();

    public void dispatch(Runnable block) {
        new Handler(Looper.getMainLooper()).post(block);
    }
}
