package org.telegram.messenger.voip;

/** The voice engine's connection and video states. */
public final class Instance {

    /**
     * Engine states start at 1. VoIPService adds its own from 10 up, so new values must not
     * collide.
     */
    public static final int STATE_WAIT_INIT = 1;
    public static final int STATE_WAIT_INIT_ACK = 2;
    public static final int STATE_ESTABLISHED = 3;
    public static final int STATE_FAILED = 4;
    public static final int STATE_RECONNECTING = 5;

    public static final int VIDEO_STATE_INACTIVE = 0;
    public static final int VIDEO_STATE_PAUSED = 1;
    public static final int VIDEO_STATE_ACTIVE = 2;

    private Instance() {
    }
}
