package org.telegram.messenger;

/**
 * Told when a recorder that was awaited has become active.
 */
public interface RecorderListener {
    /**
     * Called when a recorder that was awaited reaches its active state.
     */
    void onActiveState();
}
