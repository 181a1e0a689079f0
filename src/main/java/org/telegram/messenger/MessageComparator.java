/*
 * Singleton comparator that orders messages by passing them to AccountControllers.compareMessages.
 * The private constructor leaves INSTANCE as its only instance.
 */
package org.telegram.messenger;

import java.util.Comparator;

import org.telegram.tgnet.TLRPC;

public final class MessageComparator implements Comparator<TLRPC.Message> {
    public static final MessageComparator INSTANCE = new MessageComparator();

    private MessageComparator() {}

    @Override
    public int compare(TLRPC.Message a, TLRPC.Message b) {
        return AccountControllers.compareMessages(a, b);
    }
}
