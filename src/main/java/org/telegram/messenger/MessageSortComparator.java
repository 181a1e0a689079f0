/*
 * Singleton comparator that orders messages through MessageUtils.compareMessagesBySort. The
 * private constructor leaves INSTANCE as its only instance.
 */
package org.telegram.messenger;

import java.util.Comparator;

import org.telegram.tgnet.TLRPC;

public final class MessageSortComparator implements Comparator<TLRPC.Message> {
    public static final MessageSortComparator INSTANCE = new MessageSortComparator();

    private MessageSortComparator() {}

    @Override
    public int compare(TLRPC.Message a, TLRPC.Message b) {
        return MessageUtils.compareMessagesBySort(a, b);
    }
}
