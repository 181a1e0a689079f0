package androidx.arch.core.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

// Executors by kind; kind 7 runs on the main thread (the answers of typed requests).
public final class aux_2 implements Executor {
    private static Handler mainHandler;
    public final int kind;

    public aux_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void execute(Runnable command) {
        if (kind == 7) {
            // Already on the main thread, the command runs at once, ahead of work already queued.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                command.run();
                return;
            }
            // The handler is made lazily under the class lock, so only one is ever created.
            synchronized (aux_2.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
            mainHandler.post(command);
        } else {
            // Every other kind runs the command on the calling thread.
            command.run();
        }
    }
}
