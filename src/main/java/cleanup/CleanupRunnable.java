package cleanup;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.Set;

/**
 * The cleaner thread's loop: takes each reference the queue hands back, drops it from the set
 * and runs it when it is a Runnable.
 */
public final class CleanupRunnable implements Runnable {
    public final ReferenceQueue queue;
    public final Set references;
    public final boolean flag;
    public final int kind;

    public CleanupRunnable(ReferenceQueue queue, Set references, boolean flag, int kind) {
        this.queue = queue;
        this.references = references;
        this.flag = flag;
        this.kind = kind;
    }

    @Override
    public void run() {
        while (!references.isEmpty()) {
            try {
                Reference ref = queue.remove();
                references.remove(ref);
                if (ref instanceof Runnable) {
                    ((Runnable) ref).run();
                }
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
