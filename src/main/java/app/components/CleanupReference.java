/*
 * A phantom reference never yields its referent, so it serves only as a marker. The set must keep
 * it reachable until run removes it, because a reference that is itself unreachable is not
 * enqueued.
 */
package app.components;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.util.Set;

/**
 * A reference registered with a ReferenceCleaner: once its object is collected, the cleaner's
 * thread takes it from the queue and runs it, which drops it from the registered set.
 */
public final class CleanupReference extends PhantomReference<Object> implements Runnable {
    public final ReferenceCleaner cleaner;
    public final Set references;

    public CleanupReference(ReferenceCleaner cleaner, ReferenceQueue queue, Set references, Object referent) {
        super(referent, queue);
        this.cleaner = cleaner;
        this.references = references;
    }

    @Override
    public void run() {
        references.remove(this);
    }
}
