/*
 * Tracks one session, keyed by its owner's key, starting visible and not pending, with lastTime -1
 * and index 0.
 */
package org.telegram.ui.Wallet;

public final class SessionState {
    public final String key;
    public final SessionOwner owner;
    public int index;
    public long lastTime;
    public boolean visible;
    public boolean pending;

    public SessionState(SessionOwner owner) {
        this.owner = owner;
        this.lastTime = -1;
        this.visible = true;
        this.pending = false;
        this.key = owner.key;
    }
}
