/*
 * Runs one of several completion actions, chosen by kind, when completion is signalled. Kind 0
 * disposes a TimerState, and kind 1 passes the cause to a ContextCallbackHolder. Any kind other
 * than 0, 1 or 2 resumes a continuation with the final state of the job. That state goes in as a
 * failure when it is CompletedExceptionally and unboxed otherwise. isCancelled always reports
 * false.
 */
package app.jobs;

public final class CompletionHandler extends CancelHandler {
    // Either a TimerState, a ContextCallbackHolder, a JobSupport or a CancellableContinuation, depending on kind.
    public final Object target;
    public final int kind;

    public CompletionHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public CompletionHandler(JobSupport job) {
        this.kind = 2;
        this.target = job;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public void onCompletion(Throwable cause) {
        switch (kind) {
            case 0:
                ((TimerState) target).dispose();
                return;
            case 1:
                ((spanWrapper.ContextCallbackHolder) target).invoke(cause);
                return;
            case 2:
                JobSupport self = (JobSupport) target;
                JobSupport.stateUpdater.get(self);
                throw null;
            default:
                ResumableContinuation continuation = (CancellableContinuation) target;
                // The state is read from the job returned by getJob(), not from target, so this
                // handler must already be tied to a job.
                JobSupport job = getJob();
                Object state = JobSupport.stateUpdater.get(job);
                if (state instanceof CompletedExceptionally) {
                    continuation.resumeWith(app.gl.RenderResources.failure(((CompletedExceptionally) state).cause));
                } else {
                    continuation.resumeWith(JobStates.unboxState(state));
                }
                return;
        }
    }
}
