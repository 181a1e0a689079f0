/*
 * Sorts MessageUtils.SortableItem values by passing every comparison to MessageUtils.compareItems,
 * through one shared instance because the constructor is private.
 */
package org.telegram.messenger;

import java.util.Comparator;

public final class ItemComparator implements Comparator<MessageUtils.SortableItem> {
    public static final ItemComparator INSTANCE = new ItemComparator();

    private ItemComparator() {}

    @Override
    public final int compare(MessageUtils.SortableItem item1, MessageUtils.SortableItem item2) {
        return MessageUtils.compareItems(item1, item2);
    }
}
