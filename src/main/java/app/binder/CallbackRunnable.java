/*
 * Wraps a CallbackSource so its callback runs as a Runnable; every kind value, 0 included, reaches
 * the same invoke call.
 */
package app.binder;

public final class CallbackRunnable implements Runnable {

    public final int kind;
    public final CallbackSource source;

    public CallbackRunnable(CallbackSource source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> source.callback.invoke();
            default -> source.callback.invoke();
        }
    }
}
