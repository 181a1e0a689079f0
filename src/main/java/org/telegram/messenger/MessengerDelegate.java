package org.telegram.messenger;

/**
 * Hears a username to open and the first frame of a rendered event.
 */
public interface MessengerDelegate {
    /**
     * Implementations get only the username string; resolving it is their job.
     */
    void resolveUsername(String username);

    void onRenderedFirstFrame(MessengerEvent event);
}
