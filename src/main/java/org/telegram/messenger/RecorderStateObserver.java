package org.telegram.messenger;

import org.telegram.utils.recorder.audio.RecorderState;

/**
 * Remembers the last recorder state seen, so transitions (STARTING to RECORDING, RESUMING to
 * RECORDING) can be told apart; callback is told once an awaited active state arrives.
 */
public final class RecorderStateObserver {
    /**
     * Starts at IDLE, so the first state seen counts as a move out of IDLE.
     */
    public RecorderState lastState = RecorderState.IDLE;
    /**
     * Defaults to false, so nothing is awaited until this is set.
     */
    public boolean awaitingActiveState;
    public final RecorderListener callback;

    public RecorderStateObserver(RecorderListener callback) {
        this.callback = callback;
    }
}
