/*
 * Starts a coroutine whose body is built up front from a block, with this object passed as both
 * trailing arguments of createCoroutineUnintercepted. runBody dispatches the intercepted
 * continuation on the unconfined dispatcher. If starting throws, it unwraps a PendingQuery to its
 * cause, completes this coroutine with that failure and then rethrows the cause unchecked.
 */
package app.jobs;

public final class CollectorCoroutine extends AbstractCoroutine {
    public final coroutines.Continuation continuation;

    public CollectorCoroutine(coroutines.CoroutineContext coroutineContext, spanWrapper.TransitionHost block) {
        super(coroutineContext, false);
        this.continuation = app.gl.GlUtils.createCoroutineUnintercepted(block, this, this);
    }

    @Override
    public final void runBody() {
        coroutines.Continuation continuation1 = this.continuation;
        try {
            coroutines.Continuation intercepted = app.gl.GlUtils.interceptedContinuation(continuation1);
            starter.CoroutineStarter.start(dispatchers.Dispatchers.unconfined, intercepted);
            return;
        } catch (Throwable th) {
            if (th instanceof PendingQuery) {
                th = ((PendingQuery) th).cause;
            }
            resumeWith(app.gl.RenderResources.failure(th));
            throw rethrow(th);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
