package app.binder;

import kotlin.jvm.functions.Function0;

// What CallbackRunnable runs: the callback that a binder event hands on.
public class CallbackSource {
    /**
     * A raw Function0, so the type of the callback's result is not checked.
     */
    public Function0 callback;
}
