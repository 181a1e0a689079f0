package org.telegram.messenger;

/**
 * A value captured for an event of the given kind.
 */
public final class StateSnapshot {
    public final Object value;
    public final int kind;

    /**
     * kind tells the reader how to read value.
     */
    public StateSnapshot(Object value, int kind) {
        this.value = value;
        this.kind = kind;
    }
}
