/*
 * Immutable holder pairing a user id with its TLRPC.User and an enabled flag.
 */
package app.chat.views;

import org.telegram.tgnet.TLRPC;

public final class UserEntry {

    public final long userId;
    public final TLRPC.User user;
    public final boolean enabled;

    public UserEntry(long userId, TLRPC.User user, boolean enabled) {
        this.userId = userId;
        this.user = user;
        this.enabled = enabled;
    }
}
