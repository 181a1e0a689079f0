/*
 * A Runnable that carries an int token alongside a task and runs that task on the calling thread.
 */
package app.executor;

public final class GuardedRunnable implements Runnable {

    public GuardedRunnable(int i, Runnable runnable) {

        this.token = i;

        this.task = runnable;

    }

    public final int token;

    public final Runnable task;

    @Override
    public final void run() {

        task.run();

    }

}
