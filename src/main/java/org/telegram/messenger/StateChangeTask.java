package org.telegram.messenger;

/**
 * Carries a player's state change (the playback state of the item at a position) to the main
 * thread. The tree does not say what the owner does with it there.
 */
public final class StateChangeTask implements Runnable {
    public final Object owner;
    public final int position;
    public final int state;
    public final int kind;

    public StateChangeTask(Object owner, int position, int state, int kind) {
        this.owner = owner;
        this.position = position;
        this.state = state;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
