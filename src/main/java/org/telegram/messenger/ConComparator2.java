/*
 * Stateless raw Comparator that casts both arguments to MessagesController.Connection and returns
 * MessagesController.compareConnections, shared through the single INSTANCE.
 */
package org.telegram.messenger;

import java.util.Comparator;

public final class ConComparator2 implements Comparator {
    public final static ConComparator2 INSTANCE = new ConComparator2();

    private ConComparator2() {
        // do not create
    }

    @Override
    public final int compare(Object object, Object object1) {
        return MessagesController.compareConnections((MessagesController.Connection) object, (MessagesController.Connection) object1);
    }
}
