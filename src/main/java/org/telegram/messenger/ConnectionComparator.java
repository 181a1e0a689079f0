/*
 * Singleton comparator for MessagesController.Connection that passes every comparison to
 * AccountControllers.compareConnections. The private constructor leaves INSTANCE as its only
 * instance.
 */
package org.telegram.messenger;

import java.util.Comparator;

public final class ConnectionComparator implements Comparator<MessagesController.Connection> {
    public static final ConnectionComparator INSTANCE = new ConnectionComparator();

    private ConnectionComparator() {}

    @Override
    public int compare(MessagesController.Connection c1, MessagesController.Connection c2) {
        return AccountControllers.compareConnections(c1, c2);
    }
}
