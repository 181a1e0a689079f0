package org.telegram.messenger;

/**
 * What a recording session reports to: the listener, and the observer of its states.
 */
public final class RecorderCallbacks {
    public final RecorderListener listener;
    public final RecorderStateObserver observer;

    /**
     * The observer reports to the same listener that is stored beside it, so both paths reach one
     * place.
     */
    public RecorderCallbacks(RecorderListener listener) {
        this.listener = listener;
        this.observer = new RecorderStateObserver(listener);
    }
}
