/*
 * Singleton String comparator that passes each pair to StringUtils.compareStringsOrder. INSTANCE
 * is its only instance.
 */
package org.telegram.messenger;

import java.util.Comparator;

public final class StringOrderComparator implements Comparator<String> {
    public static final StringOrderComparator INSTANCE = new StringOrderComparator();

    private StringOrderComparator() {}

    @Override
    public int compare(String a, String b) {
        return StringUtils.compareStringsOrder(a, b);
    }
}
