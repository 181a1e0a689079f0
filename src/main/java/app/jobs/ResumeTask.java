/*
 * A timed task that, when run, resumes its continuation with the dispatcher handle it was built
 * with. The time goes to TimedTask, and toString appends the continuation to the base text.
 */
package app.jobs;

public final class ResumeTask extends TimedTask {
    public final DispatcherHandle handle;
    public final ResumableContinuation resumeTarget;

    public ResumeTask(DispatcherHandle handle, long time, ResumableContinuation continuation) {
        super(time);
        this.handle = handle;
        this.resumeTarget = continuation;
    }

    @Override
    public void run() {
        this.resumeTarget.resume(this.handle);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append(this.resumeTarget);
        return sb.toString();
    }
}
