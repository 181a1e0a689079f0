/*
 * Runnable that calls commit on its TimerState for kind 0, and rollback for any other kind.
 */
package app.backdrop;

public final class DeferredAction implements Runnable {
    public final int kind;
    public final TimerState target;
    public DeferredAction(TimerState target, int kind) { this.kind = kind; this.target = target; }
    @Override public final void run() {
        switch (kind) { case 0: target.commit(); break; default: target.rollback(); break; }
    }
}
