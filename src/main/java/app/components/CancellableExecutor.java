/*
 * Executor wrapper that forwards each task to the delegate and, if the delegate rejects it with a
 * RuntimeException, settles the related task before rethrowing. When cancellation was already
 * requested on the token it cancels the source; otherwise it fails the TaskCompletionSource with
 * that exception. A successful hand-off touches none of the other fields.
 */
package app.components;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Executor;

public final class CancellableExecutor implements Executor {
    public final Executor executor;
    public final CancellationToken cancellationToken;
    public final CancellationTokenSource cancellationSource;
    public final TaskCompletionSource taskSource;

    public CancellableExecutor(Executor executor, CancellationToken token, CancellationTokenSource source, TaskCompletionSource taskSource) {
        this.executor = executor;
        this.cancellationToken = token;
        this.cancellationSource = source;
        this.taskSource = taskSource;
    }
    
    @Override
    public final void execute(Runnable r) {
        try {
            this.executor.execute(r);
        } catch (RuntimeException e) {
            if (this.cancellationToken.isCancellationRequested()) {
                this.cancellationSource.cancel();
            } else {
                this.taskSource.setException(e);
            }
            // Rethrown in both cases, so the caller still sees the rejection.
            throw e;
        }
    }
}
